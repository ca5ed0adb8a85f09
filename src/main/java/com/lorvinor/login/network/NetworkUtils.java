/*
 * Static helpers shared by the request classes build the common header set, compute the request
 * checksum and give a readable summary of a Volley error. getHeaders builds a new map on each
 * call, so callers can add entries to it, and computeChecksum feeds Checksum.sha1Base64.
 */
package com.lorvinor.login.network;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.lorvinor.common.log.Logger;
import com.lorvinor.login.device.DeviceInfo;
import com.lorvinor.login.device.SdkInfo;
import com.lorvinor.login.device.SessionManager;
import com.lorvinor.login.device.StringSanitizer;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NetworkUtils {

    public static Map<String, String> getHeaders(URL url) {

        String deviceModel = Build.MODEL;

        Map<String, String> headers = new HashMap<>();

        headers.put("client", DeviceInfo.getPlatform());
        headers.put("api-key", "API_KEY_PLACEHOLDER");
        headers.put("app_version", "4.7.1");
        headers.put("os", "android_" + DeviceInfo.getOsVersion());
        headers.put("User-Agent", SdkInfo.userAgent);
        // The device model is sent as Base64 when it holds non-printable characters, so the header
        // value stays printable; otherwise it is sent as is.
        headers.put("X-DEVICE-MODEL", StringSanitizer.hasNonPrintableChars(deviceModel) ? Base64.encodeToString(deviceModel.getBytes(), Base64.NO_WRAP) : deviceModel );

        // SessionManager adds its trace headers into the same map.
        SessionManager.addTraceHeaders(headers);

        return headers;

    }

    /**
     * Computes the base64 encoded sha1 checksum from the url and post/put body
     */
    @Nullable
    public static String computeChecksum(@NonNull byte[] urlBytes, @Nullable byte[] body) {
        String checksum = null;
        try {
            // An empty or missing body hashes the URL bytes alone. Otherwise the URL and body are
            // joined: a 10-byte URL and a 5-byte body make a 15-byte array with the body starting
            // at offset 10.
            if (body == null || body.length <= 0) {
                checksum = Checksum.sha1Base64(urlBytes);
            } else {
                byte[] tmp = new byte[urlBytes.length + body.length];
                System.arraycopy(urlBytes, 0, tmp, 0, urlBytes.length);
                System.arraycopy(body, 0, tmp, urlBytes.length, body.length);
                checksum = Checksum.sha1Base64(tmp);
            }
        } catch (Exception e) {
            // Any hashing failure is logged and gives null, and callers then leave out the
            // checksum header.
            Logger.verbose("Failed generating checksum");
        }
        return checksum;
    }

    public static String describeError(VolleyError error) {
        String detail = "";
        // Without a network response the result is an empty string.
        if (error != null && error.networkResponse != null) {
            NetworkResponse networkResponse = error.networkResponse;
            // The body bytes are decoded with the platform default charset.
            detail = String.format("statusCode = %s, networkTimeMs = %s, data = %s, headers = %s",
                    networkResponse.statusCode, networkResponse.networkTimeMs, new String(networkResponse.data), networkResponse.headers != null ? networkResponse.headers.toString() : "null");
        }
        return detail;
    }

}
