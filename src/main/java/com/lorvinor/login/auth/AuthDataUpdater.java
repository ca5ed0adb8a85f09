/*
 * Runs one authorization check against the login flow's current AuthManager. When auth is enabled
 * and no session id is stored, it requests a session token; otherwise it reports the existing
 * state at once. Results reach the AuthManager's listeners through notifySuccess or notifyFailure,
 * with failure code 1 for missing tokens, 2 for a failed request and 3 for disabled auth.
 */
package com.lorvinor.login.auth;

import android.text.TextUtils;

import com.lorvinor.callback.ResponseCallback;
import com.lorvinor.common.log.Logger;
import com.lorvinor.login.OlaLoginManager;
import com.lorvinor.login.auth.model.AuthError;
import com.lorvinor.login.network.model.AuthResponse;
import com.lorvinor.login.network.model.AuthSessionToken;

public class AuthDataUpdater {

    private AuthManager authManager;
    private AuthStore authStore;

    public void updateAuthData() {
        // Read on each call, so this must run while a login flow is active; after finalize the
        // field is null and getAuthStore throws NullPointerException.
        authManager = OlaLoginManager.INSTANCE.realAuthMgr;
        authStore = authManager.getAuthStore();
        Logger.verbose("AuthDataUpdater called 1");

        if (authStore.isAuthEnabled()) {
            requestAuthIfNeeded();
        } else {
            authManager.notifyFailure(new AuthError(3, "AUTH_DISABLED"));
        }

    }

    private boolean isAuthTokenEmpty() {
        String authToken = authStore.getSessionId();
        return TextUtils.isEmpty(authToken);
    }

    private void requestAuthIfNeeded() {
        Logger.debug("isAuthTokenEmpty - %s", isAuthTokenEmpty());
        if (isAuthTokenEmpty()) {
            // request type 1: auth session token
            authManager.authApiRequest(1, authCallback, "auth_init_tag");
        }else{
            // A stored session id counts as already authorized, so no request is sent.
            authManager.notifySuccess();
        }
    }
                /**
                 * Created during field initialization, but it reads authManager only when called,
                 * so it uses whatever updateAuthData last stored.
                 */
                private ResponseCallback authCallback = new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        Logger.verbose("Auth.OnSuccess");
                        AuthResponse authServerResponse = (AuthResponse) response;
                        AuthSessionToken authToken = authServerResponse.getAuthSessionToken();
                        authManager.onAuthInit();
                        if (authToken != null){
                            // setSessionId ignores an empty token; in that case the earlier value
                            // stays and success is still reported.
                            authManager.getAuthStore().setSessionId(authToken.getAccessToken());
                            Logger.debug("Initial OAuth Session token received");
                            // Every callback path calls onAuthComplete to release the slot taken
                            // in authApiRequest; without it the next request would block forever.
                            authManager.onAuthComplete();
                            authManager.notifySuccess();
                        } else {
                            Logger.debug("Initial OAuth Session tokenTokens response is null");
                            authManager.onAuthComplete();
                            authManager.notifyFailure(new AuthError(1, "Tokens are null from server"));

                        }

                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Logger.verbose(throwable, "Refreshing Auth token failed");
                        authManager.onAuthComplete();
                        authManager.notifyFailure(new AuthError(2, "FAILURE_RESPONSE"));
                    }
                };
            }
