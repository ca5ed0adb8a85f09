/*
 * Carries a numeric error code and a message for a failed authentication; toString prints both,
 * formatting the int code through %s.
 */
package com.lorvinor.login.auth.model;

public class AuthError {

    private int  errorCode;

    private String errorMessage;

    public AuthError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage= errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return String.format("AuthError [ errorCode %s, mErrorMsg = %s ]", errorCode, errorMessage);
    }
}
