/*
 * Holds an access token, a refresh token and an expiry value; instances come only from create,
 * which passes its arguments to the private constructor.
 */
package com.lorvinor.login.auth.model;

public class AuthToken {
    private String accessToken;

    private long expiryFromNow;

    private String refreshToken;

    private AuthToken(String accessToken, String refreshToken, long expiryFromNow) {
        this.accessToken = accessToken;
        this.expiryFromNow = expiryFromNow;
        this.refreshToken= refreshToken;
    }

    /**
     * Arguments arrive as access, refresh, expiry, the same order the constructor takes, so
     * swapping the two strings here would swap the stored tokens.
     */
    public static AuthToken create(String accessToken, String refreshToken, long expiresFromNow) {
        return new AuthToken(accessToken, refreshToken, expiresFromNow);
    }

    @Override
    public String toString() {
        return String.format("AuthToken [ mAccessToken = %s, mRefreshToken = %s, mExpiryFromNow = %s ]",
                accessToken, refreshToken, expiryFromNow);
    }
}
