/*
 * Coordinates authorization for one login flow. It owns the AuthStore loaded from private shared
 * preferences, lets only one auth request run at a time, and sends results to weakly held
 * listeners. authorize submits an AuthUpdateTask, which reaches authApiRequest; that request's
 * callback calls onAuthComplete and then notifies the listeners. After clear, authorize,
 * authApiRequest and both notify methods do nothing.
 */
package com.lorvinor.login.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.lorvinor.callback.ResponseCallback;
import com.lorvinor.common.log.Logger;
import com.lorvinor.login.auth.model.AuthCallback;
import com.lorvinor.login.auth.model.AuthError;
import com.lorvinor.login.auth.model.AuthToken;
import com.lorvinor.login.network.NetworkManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

public class AuthManager {

    private AuthStore authStore;
    /**
     * Capacity one: while its single element is present, an auth request is in flight.
     */
    private ArrayBlockingQueue<String> waitQueue;
    @Nullable
    private Context context;
    @Nullable
    private NetworkManager networkService;
    /**
     * WeakReference does not override equals, so duplicate checks and removal compare reference
     * objects, not the callbacks they hold.
     */
    final private ArrayList<WeakReference<AuthCallback>> listeners = new ArrayList<>(5);
    /**
     * Shared with the AuthStore, so every read and write in the store uses this same lock.
     */
    @Nullable
    private ReentrantLock lock = new ReentrantLock();

    private AuthManager(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("auth_storage", Context.MODE_PRIVATE);
        authStore = new AuthStore(prefs, lock);
        authStore.load();
        this.context = context;
        networkService =  NetworkManager.INSTANCE;
        waitQueue = new ArrayBlockingQueue<>(1);
    }

    public static AuthManager create(Context context) { return new AuthManager(context); }

    public AuthStore getAuthStore() {
        return authStore;
    }

    private void blockOthers() {
        Logger.debug("blockOthers : Waiting for others - " + waitingCount());
        try {
            // Blocks while another request holds the slot, until onAuthComplete polls it out. If
            // interrupted, the method returns without holding the slot.
            waitQueue.put("");
        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.verbose(e, "blockOthers : interrupt");
        }
        Logger.debug("blockOthers : No one there, proceed - " + waitingCount());
    }

    private String waitingCount() {
        return waitQueue != null ? String.valueOf(waitQueue.size()) : "";
    }

    /**
     * Runs an {@link AuthUpdateTask} under the "authorize" tag.
     */
    public void authorize() {
        if (!isReady()) {
            Logger.debug("Ignoring authorize since AuthManager is not ready");
            return;
        }
        if (networkService != null) {
            Logger.debug("authorize");
            Logger.debug("authorize - awaitLoadCompletion");

        }
        AuthUpdateTask authUpdateTask = new AuthUpdateTask();
        // When it runs, the task rereads OlaLoginManager's current AuthManager, which is not
        // necessarily this instance.
        common.executor.TaskExecutor.INSTANCE.execute("authorize", authUpdateTask);
    }

    public void addListener(WeakReference<AuthCallback> listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(WeakReference<AuthCallback> listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void onAuthInit() {

    }

    public void onAuthComplete() {
        // Removes the slot element so one blocked authApiRequest can proceed; polling an empty
        // queue does nothing.
        waitQueue.poll();
    }

    /**
     * Notify the listeners about the success
     */
    public void notifySuccess() {
        if (!isReady()) {
            Logger.debug("Ignoring notifySuccess since AuthManager is not ready");
            return;
        }
        // Built from the store's current values, so listeners get whatever session id is stored at
        // this moment.
        AuthToken authToken = AuthToken.create(authStore.getSessionId(), authStore.getRefreshToken(), authStore.getSessionExpiry());
        WeakReference<AuthCallback>[] array;
        // Copies the list under its lock and calls listeners outside it, so a listener may add or
        // remove itself during its callback without changing the array being walked.
        synchronized (listeners) {
            //noinspection unchecked
            array = (WeakReference<AuthCallback>[]) new WeakReference[listeners.size()];
            listeners.toArray(array);
        }
        if (array != null) {
            Logger.verbose("Number of listener " + array.length);
            for (WeakReference<AuthCallback> ref : array) {
                if (ref != null) {
                    AuthCallback existingListener = ref.get();
                    // References whose callbacks were collected are skipped, not removed.
                    if (existingListener != null) {
                        Logger.verbose("Notify to " + existingListener);
                        existingListener.onSuccess(authToken);
                    }
                }
            }
        }
    }

    /**
     * Notify the listeners about the failure.
     *
     * @param authError the failure reason.
     */
    public void notifyFailure(AuthError authError) {
        if (!isReady()) {
            Logger.debug("Ignoring notifyFailure since AuthManager is not ready");
            return;
        }
        WeakReference<AuthCallback>[] array;
        synchronized (listeners) {
            //noinspection unchecked
            array = (WeakReference<AuthCallback>[]) new WeakReference[listeners.size()];
            listeners.toArray(array);
        }
        if (array != null) {
            Logger.verbose("Number of listener " + array.length);
            for (WeakReference<AuthCallback> ref : array) {
                if (ref != null) {
                    AuthCallback existingListener = ref.get();
                    if (existingListener != null) {
                        Logger.verbose("Notify to " + existingListener);
                        existingListener.onError(authError);
                    }
                }
            }
        }
    }

    /**
     * Takes the single request slot and then sends the request for apiRequestType. Only type 1 is
     * handled; any other value throws IllegalArgumentException.
     */
    public void authApiRequest(int apiRequestType, ResponseCallback serverRequestCallback, String tag) {
        if (!isReady()) {
            Logger.debug("Ignoring authApiRequest since AuthManager is not ready");
            return;
        }
        blockOthers();
        // Checked again because clear may have run while this thread waited for the slot.
        if (!isReady()) {
            Logger.debug("Ignoring authApiRequest since AuthManager is not ready");
            return;
        }
        if (networkService != null) {

        }
        switch (apiRequestType) {
            // 1: auth session token request
            case 1:
                if (networkService != null) {
                    networkService.initAuth(serverRequestCallback, tag);
                }
                break;
            default:
                throw new IllegalArgumentException(apiRequestType + " is not allowed argument");
        }
    }

    @SuppressLint("ERADICATE_FIELD_NOT_NULLABLE")
    public void clear() {
        // Nulling authStore is what makes isReady false for every later call.
        authStore = null;
        context = null;
        networkService = null;
        // Emptying the queue frees a held slot, so a thread blocked in blockOthers continues and
        // then stops at the second isReady check.
        waitQueue.clear();
        listeners.clear();
        lock = null;
    }

    /**
     * Only the store's presence counts; context and networkService are not checked.
     */
    private boolean isReady() {
        if (this.authStore == null) {
            return false;
        }
        return true;
    }

}
