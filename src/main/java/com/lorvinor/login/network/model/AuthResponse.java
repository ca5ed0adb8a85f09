package com.lorvinor.login.network.model;

import com.lorvinor.login.LoginUtils;
import com.lorvinor.model.Validatable;

/**
 * Response of the auth token initialisation, eg:
 * {"status": "SUCCESS", "authSessionToken": {"accessToken": "..."}}
 */
public class AuthResponse implements Validatable {

    private String status;

    private AuthSessionToken authSessionToken;

    public String getStatus() {
        return status;
    }

    public AuthSessionToken getAuthSessionToken() {
        return authSessionToken;
    }

    /**
     * A response is valid once it carries a status; a missing token is reported by the caller.
     */
    @Override
    public boolean isValid() {
        return LoginUtils.isNotEmpty(status);
    }

    @Override
    public String toString() {
        return String.format("AuthResponse [ status = %s, hasAuthSessionToken = %s ]", status, authSessionToken != null);
    }
}
