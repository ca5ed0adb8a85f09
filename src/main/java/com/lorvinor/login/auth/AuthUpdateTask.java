/*
 * Runnable that runs one authorization check, using a new AuthDataUpdater each time it runs.
 */
package com.lorvinor.login.auth;

public class AuthUpdateTask implements Runnable {
    @Override
    public void run() {
        AuthDataUpdater authDataUpdater = new AuthDataUpdater();
        authDataUpdater.updateAuthData();
    }
}
