/*
 * Static helpers shared by the request classes. They decode a Volley response into a JsonObject,
 * map its "data" member with Gson, read optional JSON fields with defaults, build query strings,
 * and read Wi-Fi details used in request headers. They also build random strings from a fixed
 * alphabet. The only state shared between calls is the single Random instance.
 */
package com.bravalia.foodpanda.android.network.json;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.SparseArray;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class NetworkUtils {

	/**
	 * java.util.Random is thread-safe, so one instance serves every caller of randomString.
	 */
	private static final Random random = new Random();
	private static final String SYMBOLS = "WBSNFhjHzGrbTAVloasuwevIncXUJPQmYxLfiZpgyktERCKDOMed";

    /**
     * Each character is drawn uniformly from SYMBOLS. A length of 0 gives "", and a negative
     * length throws from the StringBuilder constructor.
     */
    public static String randomString(int length) {
    	StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            sb.append(SYMBOLS.charAt(random.nextInt(SYMBOLS.length())));
        return sb.toString();
    }

    public static JsonObject parseResponse(
            NetworkResponse response)
            throws UnsupportedEncodingException {

        // HttpHeaderParser takes the charset from the Content-Type header and falls back to
        // ISO-8859-1 when none is given. An unknown charset name throws
        // UnsupportedEncodingException.
        String jsonString = new String(response.data, HttpHeaderParser
                .parseCharset(
                        response.headers));

        return parseJson(jsonString);
    }

    public static JsonObject parseJson(String responseString) {
        // A null or empty body yields an empty object, so has() checks fail and optInt returns 0
        // instead of throwing. Valid JSON that is not an object, such as an array, throws
        // IllegalStateException from getAsJsonObject.
        if (TextUtils.isEmpty(responseString)) {
            return new JsonObject();
        } else {
            return new JsonParser().parse(responseString).getAsJsonObject();
        }
    }

    /**
     * Unlike FoodpandaRequest.parseData, this maps "data" only when it is an object, with no
     * "items" unwrapping and no extra deserializers. Any other shape, or any mapping failure,
     * returns null.
     */
    public static <X> X parseData(JsonObject json, Type responseType) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
        Gson gson = gsonBuilder.setDateFormat("HH:mm").create();

        try {
            if (json.has("data")) {
                JsonElement data = json.get("data");
                if (data.isJsonObject()) {
                    return GsonInstrumentation.fromJson(gson, data, responseType);
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Keys must be integer strings, and each value is mapped on its own. An entry whose key or
     * value fails is logged and skipped. Example: {"3": {...}, "x": {...}} keeps only id 3. Null
     * or empty input gives an empty array.
     */
    public static <T> SparseArray<T> parseSparseArray(Gson gson, JsonObject json, Type type) {
        SparseArray<T> array;

        if (json == null || json.isJsonNull()) {
            array = new SparseArray<T>(0);
        } else {
            Set<Map.Entry<String, JsonElement>> members = json.entrySet();

            if (members == null || members.isEmpty()) {
                array = new SparseArray<T>(0);
            } else {
                array = new SparseArray<T>(members.size());

                for (Map.Entry<String, JsonElement> entry : members) {
                    try {
                        int id = Integer.parseInt(entry.getKey());
                        JsonElement serialized = entry.getValue();
                        T object = GsonInstrumentation.fromJson(gson, serialized, type);

                        array.put(id, object);
                    } catch (Exception e) {
                        // A null pointer or parse exception has occurred, which
                        // indicates a problem with the JSON.
                        Crashlytics.logException(e);
                    }
                }
            }
        }

        return array;
    }

    public static String optString(JsonObject json, String key, String defaultValue) {
        JsonElement element = json.get(key);
        // JSON null counts as missing. A value that is an object makes getAsString throw.
        return (element == null || element.isJsonNull()) ? defaultValue : element
                .getAsString();
    }

    public static String optString(JsonObject json, String key) {
        // The default here is null, so callers must handle a null result.
        return optString(json, key, null);
    }

    public static int optInt(JsonObject json, String key, int defaultValue) {
        JsonElement element = json.get(key);
        // Only primitives are read. A numeric string such as "42" gives 42, while a non-numeric
        // string throws NumberFormatException.
        return (element != null && element.isJsonPrimitive()) ? element.getAsInt() : defaultValue;
    }

    public static int optInt(JsonObject json, String key) {
        return optInt(json, key, 0);
    }

    public static boolean optBoolean(JsonObject json, String key, boolean defaultValue) {
        JsonElement element = json.get(key);
        // A string primitive is parsed with Boolean.parseBoolean, so "TRUE" gives true and other
        // text gives false. The number 1 also reads as false.
        return (element != null && element.isJsonPrimitive()) ? element.getAsBoolean() : defaultValue;
    }

    public static boolean optBoolean(JsonObject json, String key) {
        return optBoolean(json, key, false);
    }

    public static String getAppVersion() {
    	// FoodpandaRequest appends this to the APP-VERSION header.
    	return "3.0.4";
    }

    /**
     * Keys are appended as they are, while values are form-encoded, so spaces become '+', unlike
     * FoodpandaRequest.toQueryString, which uses %20. A null value makes URLEncoder throw; the
     * exception is logged and the pairs built so far are returned. An empty map gives "".
     */
    public static String toQueryString(HashMap<String, String> params) {
    	StringBuilder builder = null;    	
    	try {
    		for (String key : params.keySet()) {
            	if (builder == null) {
                    builder = new StringBuilder(key);
                    builder.append("=");
                    builder.append(URLEncoder.encode(params.get(key), "UTF-8"));
                } else {
                    builder.append("&");
                    builder.append(key);
                    builder.append("=");
                    builder.append(URLEncoder.encode(params.get(key), "UTF-8"));
                }            	
            }
		} catch (Exception e) {
			Crashlytics.logException(e);
		}
         
        return (builder == null) ? "" : builder.toString();
    }

    /**
     * Builds the same key=value format from a JsonObject, reading each value with getAsString. A
     * nested object value throws, and the loop stops as in the map version.
     */
    public static String toQueryString(JsonObject params) {
        StringBuilder builder = null;
        try {
            for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
                if (builder == null) {
                    builder = new StringBuilder(entry.getKey());
                    builder.append("=");
                    builder.append(URLEncoder.encode(entry.getValue().getAsString(), "UTF-8"));
                } else {
                    builder.append("&");
                    builder.append(entry.getKey());
                    builder.append("=");
                    builder.append(URLEncoder.encode(entry.getValue().getAsString(), "UTF-8"));
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        return (builder == null) ? "" : builder.toString();
    }

    public static String getBssid() {
        WifiManager manager = (WifiManager) FoodpandaApplication.instance.getSystemService(Context.WIFI_SERVICE);
        // getConnectionInfo is called twice. The result is null when there is no connection info.
        // Surrounding double quotes, when present, are removed.
        String bssid = manager.getConnectionInfo() != null ?
                manager.getConnectionInfo().getBSSID() : null;

        if (bssid != null && bssid.startsWith("\"") && bssid.endsWith("\"")) {
            bssid = bssid.substring(1, bssid.length() - 1);
        }

        return bssid;
    }

    public static String getGatewayIp() {
        DhcpInfo info = ((WifiManager) FoodpandaApplication.instance
                .getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
        return Formatter.formatIpAddress(info.gateway);
    }
}
