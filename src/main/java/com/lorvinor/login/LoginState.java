/*
 * Reports how a login attempt ended. It is built only through the success and failure factories,
 * since the constructor is private, and @Keep stops code shrinking from removing or renaming it.
 */
package com.lorvinor.login;

import android.support.annotation.Keep;

@Keep
public class LoginState {
    public static final int ACCOUNT_EXCEEDED = 1001;
    public static final int ACCOUNT_BANNED = 1002;
    public static final int UNKNOWN_ERROR = 1003;
    public static final int ACCOUNT_BLOCKED = 1004;
    public static final int NO_ERROR = -1;

    private boolean success = false;
    private int errorCode = NO_ERROR;
    private String authToken;

    private LoginState() {
    }

    /**
     * errorCode keeps its default, NO_ERROR (-1).
     */
    public static LoginState success(String authToken) {
        LoginState state = new LoginState();
        state.authToken = authToken;
        state.success = true;
        return state;
    }

    /**
     * Any int is accepted, not only the constants above, and authToken stays null.
     */
    public static LoginState failure(int errorCode) {
        LoginState state = new LoginState();
        state.success = false;
        state.errorCode = errorCode;
        return state;
    }

    public String getAuthToken() {
        return authToken;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "success=" + success + " authToken=" + authToken + " errorCode=" + errorCode;
    }


}
