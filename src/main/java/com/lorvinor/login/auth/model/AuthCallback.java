package com.lorvinor.login.auth.model;

/**
 * Exactly one of these is called for each authentication attempt.
 */
public interface AuthCallback {

    /**
     * Called when authentication succeeds
     *
     * @param authToken the token issued for the session
     */
    void onSuccess(AuthToken authToken);

    /**
     * Called when authentication fails
     *
     * @param error the error describing the failure
     */
    void onError(AuthError error);
}
