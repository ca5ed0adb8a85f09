/*
 * Implements RequestService by forwarding each call to the NetworkCommunicator singleton.
 * Overloads without a gzip flag delegate to their gzip-aware versions with false. The objectKey
 * string becomes the Volley request tag, which is what cancelRequest later matches.
 */
package com.bravalia.foodpanda.android.fabric;

import android.util.Log;

import com.lorvinor.callback.RequestCallback;
import com.lorvinor.callback.RequestService;
import com.lorvinor.callback.ResponseCallback;
import com.lorvinor.callback.SyncResult;
import com.lorvinor.callback.status.PushNotificationStatus;

import java.lang.ref.WeakReference;

public class PushNetworkImpl implements RequestService {
    private final String tag = "push INetworkImpl";

    @Override
    public void createServerRequest(WeakReference<RequestCallback> callback, String method, String url, byte[] byteArr, String objectKey) {
        Log.d(tag, "push createServerRequest url : " + url);
        // Delegating keeps a single code path, so the plain form behaves exactly like the gzip
        // form with compression off.
        createServerRequest(callback, method, url, byteArr, objectKey, false);
    }

    @Override
    public void createServerRequest(WeakReference<RequestCallback> callback, String method, String url, byte[] byteArr, String objectKey, boolean isGzipEnabled) {
        Log.d(tag, "push createServerRequest 2");
        // objectKey is passed as the tag, so the callback's onSuccess and onFailure receive it
        // back and can tell requests apart.
        NetworkCommunicator.getInstance().sendRequest(callback, method, url, byteArr, objectKey, isGzipEnabled);
    }

    @Override
    public SyncResult createSYNCServerRequest(String method, String url, byte[] byteArr, String objectKey) {
        return createSYNCServerRequest(method, url, byteArr, objectKey, false);
    }

    @Override
    public SyncResult createSYNCServerRequest(String method, String url, byte[] byteArr, String objectKey, boolean isGzipEnabled) {
        // Blocks the caller until a reply arrives or the 30-second timeout inside sendSyncRequest
        // expires.
        return NetworkCommunicator.getInstance().sendSyncRequest(method, url, byteArr, objectKey, isGzipEnabled);
    }

    @Override
    public void getInAppImage(WeakReference<ResponseCallback> callback, int width, int height, String imageUrl, String requestTag) {
        Log.d(tag, "push getInAppImage : " + imageUrl);
        NetworkCommunicator.getInstance().fetchImage(callback, width, height, imageUrl, requestTag);
    }

    @Override
    public void cancelRequest(String objectKey) {
        // Cancels only requests queued with this objectKey as their tag; image fetches set no tag
        // and are unaffected.
        NetworkCommunicator.getInstance().cancelRequest(objectKey);
    }

    @Override
    public void notifyPushStatus(PushNotificationStatus pushNotificationStatus) {

    }
}
