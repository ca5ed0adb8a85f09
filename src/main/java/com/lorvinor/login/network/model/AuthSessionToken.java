/*
 * Holds the access token nested inside an auth response.
 */
package com.lorvinor.login.network.model;

public class AuthSessionToken {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
