/*
 * Adds the SDK's fixed tenant key to either a string map or a JSONObject, overwriting any existing
 * tenant value and ignoring null input.
 */
package com.lorvinor.login.network;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TenantUtils {

    public static void addTenant(Map<String, String> params) {
        if(params != null) {
            params.put("tenant", "acme-login-sdk");
        }
    }

    public static void addTenant(JSONObject params) {
        if(params != null) {
            try {
                // Any JSONException is swallowed, which leaves the object without the key.
                params.put("tenant", "acme-login-sdk");
            } catch (JSONException e) {
            }
        }
    }

}
