/*
 * Caches the session id, refresh token, expiry, refresh threshold and auth-enabled flag in memory,
 * backed by SharedPreferences, along with hashed copies of both tokens. Every read and write takes
 * the lock handed in by AuthManager, and the getters return stored values only after load has run.
 */
package com.lorvinor.login.auth;

import android.content.SharedPreferences;

import com.lorvinor.common.hash.Hasher;
import com.lorvinor.common.log.Logger;
import com.lorvinor.login.LoginUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class AuthStore {

    private String sessionId;
    private long sessionExpiry;
    private String refreshToken;
    private long authThreshold;
    private boolean authEnabled = false;
    private String encryptedSessionId;
    private String encryptedRefreshToken;
    private SharedPreferences prefs;
    private ReentrantLock lock;

    public AuthStore(SharedPreferences prefs, ReentrantLock lock) {
        this.prefs = prefs;
        this.lock = lock;
    }

    public void load() {
        lock.lock();
        // Load the auth token, expiry and threshold if exists
        sessionId = prefs.getString("auth_session_id", "");
        sessionExpiry = prefs.getLong("auth_session_expiry", 0L);
        refreshToken = prefs.getString("auth_refresh_token", "");
        // Defaults to 1,800,000 ms when unset; no setter here writes this key, so only load
        // changes it.
        authThreshold = prefs.getLong("auth_threshold", TimeUnit.MINUTES.toMillis(30));
        // Auth counts as enabled unless the stored flag is false; no method here writes this key.
        boolean flag = prefs.getBoolean("is_auth_enabled", true);
        authEnabled = flag;
        // The hashed copies are recomputed in load and in each token setter.
        encryptedSessionId = Hasher.hash(sessionId);
        encryptedRefreshToken = Hasher.hash(refreshToken);
        lock.unlock();
    }

    public void setSessionId(String sessionId) {
        lock.lock();
        // Null or empty ids are logged and ignored, so this setter never erases an existing
        // session id; only clear resets it.
        if (LoginUtils.isNotEmpty(sessionId)) {
            this.sessionId = sessionId;
            encryptedSessionId = Hasher.hash(sessionId);
            // apply saves to disk in the background; the in-memory value is already updated.
            prefs.edit().putString("auth_session_id", sessionId).apply();
        } else {
            Logger.info(new Throwable("Empty auth token"), "auth token is ", sessionId == null ? "null" : "empty");
        }
        lock.unlock();
    }

    public boolean isAuthEnabled() {
        lock.lock();
        try {
            return this.authEnabled;
        } finally {
            lock.unlock();
        }
    }

    public String getSessionId() {
        lock.lock();
        try {
            return sessionId;
        } finally {
            lock.unlock();
        }
    }

    public void setSessionExpiry(long sessionExpiry) {
        lock.lock();
        // No range check: zero or negative values are stored as given.
        this.sessionExpiry = sessionExpiry;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("auth_session_expiry", this.sessionExpiry);
        editor.apply();
        lock.unlock();
    }

    public long getSessionExpiry() {
        lock.lock();
        try {
            return sessionExpiry;
        } finally {
            lock.unlock();
        }
    }

    public void setRefreshToken(String refreshToken) {
        lock.lock();
        // Same rule as setSessionId: a null or empty token leaves the stored one unchanged.
        if (LoginUtils.isNotEmpty(refreshToken)) {
            this.refreshToken = refreshToken;
            encryptedRefreshToken = Hasher.hash(refreshToken);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("auth_refresh_token", this.refreshToken);
            editor.apply();
        } else {
            Logger.debug("refreshtoken is %s", refreshToken == null ? "null" : "empty");
        }
        lock.unlock();
    }

    public String getRefreshToken() {
        lock.lock();
        try {
            return refreshToken;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Removes the token, expiry and threshold keys but not is_auth_enabled, so the enabled flag
     * survives. The in-memory threshold is not reset either; for example, after clear the next
     * load reads the default 1,800,000 ms again.
     */
    public void clear() {
        lock.lock();
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("auth_refresh_token");
        editor.remove("auth_session_id");
        editor.remove("auth_session_expiry");
        editor.remove("auth_threshold");
        editor.apply();
        sessionId = "";
        refreshToken = "";
        sessionExpiry = 0L;
        // The hashed fields become empty strings, not hashes of the empty values.
        encryptedSessionId = "";
        encryptedRefreshToken = "";
        lock.unlock();
    }


    @Override
    public String toString() {
        return String.format("AuthStore : [ authEnabled = %s mRefreshToken = %s, mAuthToken = %s, mExpiryFromNow = %s, mAuthThreshold = %s]",
                authEnabled, refreshToken, sessionId, sessionExpiry, authThreshold);
    }
}
