/*
 * Enum singleton that drives one login flow. show sets up shared state, creates a fresh
 * AuthManager and opens the mobile number screen; finalize publishes the outcome and tears that
 * state down. Calls must alternate, because finalize uses the LiveData that show created and
 * isActive is true only between them.
 */
package com.lorvinor.login;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.lorvinor.login.advertising.GaidUtils;
import com.lorvinor.login.auth.AuthManager;
import com.lorvinor.login.device.DeviceParams;
import com.lorvinor.login.device.SessionManager;
import com.lorvinor.login.network.NetworkManager;
import com.lorvinor.login.ui.VerifyMobileNoActivity;

@Keep
public enum OlaLoginManager {
    INSTANCE;

    public Context context;
    private MutableLiveData<LoginState> liveData;
    private LoginState loginState;
    public AuthManager realAuthMgr;

    public LiveData show(Activity activity, String gaid, String instanceId) {
        context = activity.getApplicationContext();
        GaidUtils.gaid = gaid;
        DeviceParams.instanceId = instanceId;
        SessionManager.init(activity.getApplicationContext());
        NetworkManager.INSTANCE.init(activity);
        realAuthMgr =  AuthManager.create(activity);
        Intent intent = new Intent(activity, VerifyMobileNoActivity.class);
        activity.startActivity(intent);
        liveData = new MutableLiveData<>();
        return liveData;
    }

    /**
     * Takes a LoginState, so it overloads rather than overrides Object.finalize and is never
     * called by the garbage collector.
     */
    public void finalize(LoginState loginState) {
        NetworkManager.INSTANCE.flushQueue();
        this.loginState = loginState;
        // LiveData.setValue must run on the main thread; observers get the state before the auth
        // data is wiped.
        liveData.setValue(loginState);
        realAuthMgr.getAuthStore().clear();
        realAuthMgr.clear();
        context = null;
        liveData = null;
        realAuthMgr =  null;
    }

    public static String getVersion() {
        return "v2-ec63969574";
    }

    /**
     * Keeps the last finalized state after teardown; it is null until a flow has ended.
     */
    public LoginState getState() {
        return loginState;
    }

    public boolean isActive() {
        return realAuthMgr != null;
    }
}
