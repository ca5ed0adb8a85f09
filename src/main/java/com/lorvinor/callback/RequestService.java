/*
 * Contract for the network layer that plugins receive. Asynchronous requests report through weakly
 * held callbacks, synchronous ones return a SyncResult, and cancelRequest works by tag. Overloads
 * add a shouldCompress flag.
 */
package com.lorvinor.callback;

import com.lorvinor.callback.status.PushNotificationStatus;

import java.lang.ref.WeakReference;

public interface RequestService {

    /**
     * Takes a ResponseCallback, which carries no tag, unlike the callbacks of the server request
     * methods.
     */
    public void getInAppImage(WeakReference<ResponseCallback> callback, int width, int height, String name, String tag);

    public void createServerRequest(WeakReference<RequestCallback> callback, String endPoint, String method, byte[] data, String tag);

    public void createServerRequest(WeakReference<RequestCallback> callback, String endPoint, String method, byte[] data, String tag, boolean shouldCompress);

    public SyncResult createSYNCServerRequest(String endPoint, String method, byte[] data, String tag);

    public SyncResult createSYNCServerRequest(String endPoint, String method, byte[] data, String tag, boolean shouldCompress);

    public void cancelRequest(String tag);

    public void notifyPushStatus(PushNotificationStatus pushNotificationStatus);
}
