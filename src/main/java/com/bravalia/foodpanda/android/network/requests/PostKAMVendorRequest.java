/*
 * Looks up a vendor's integration details by posting the vendor id and coordinates to
 * location/vendorsearch. The body is built with org.json, with every value sent as a string.
 * parseNetworkResponse first checks the reply for success, then parses the raw bytes again with
 * org.json to read data.vendorId and, when present, flattens data.integrationInfo into a string
 * map stored in IntegrationInfo. Missing or malformed fields leave VendorIntegration partly filled
 * and are still reported as success.
 */
package com.bravalia.foodpanda.android.network.requests;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonObject;
import com.bravalia.foodpanda.android.data.models.IntegrationInfo;
import com.bravalia.foodpanda.android.data.models.VendorIntegration;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostKAMVendorRequest extends FoodpandaRequest<VendorIntegration> {

    /**
     * A public, non-final static that holds the simple class name.
     */
    public static String TAG = PostKAMVendorRequest.class.getSimpleName();

    public PostKAMVendorRequest(int vendorId, double lat, double longitude, ResponseCallback<VendorIntegration>
            callback) {
        super(1, buildUrl(), buildVendorSearchBody(vendorId, lat, longitude), callback);
    }

    private static String buildUrl() {
        return String.format(Locale.ENGLISH, "%s/location/vendorsearch",
                getConfigValue2());
    }

    private static String buildVendorSearchBody(int vendorId, double lat, double longitude) {
        JSONObject vendorIdRequest = new JSONObject();
        try {
            // Double.toString switches to scientific notation below 0.001 or at 10^7 and above, so
            // a latitude of 0.0001 is sent as "1.0E-4" while 12.5 is sent as "12.5".
            String latitudeStr = Double.toString(lat);
            vendorIdRequest.put("latitude", latitudeStr);

            String longitudeStr = Double.toString(longitude);
            vendorIdRequest.put("longitude", longitudeStr);

            String vendorIdStr = Integer.toString(vendorId);
            vendorIdRequest.put("vendor_id", vendorIdStr);
        } catch ( JSONException e) { }

        if (! (vendorIdRequest instanceof JSONObject)) {
            return vendorIdRequest.toString();
        }
        // Serializes through New Relic's JSONObjectInstrumentation.toString, which returns the
        // object's JSON text.
        return JSONObjectInstrumentation.toString((JSONObject) vendorIdRequest);
    }

    @Override
    protected Type getResponseType() {
        return VendorIntegration.class;
    }

    @Override
    protected Response<VendorIntegration> parseNetworkResponse(NetworkResponse response) {
        Response<VendorIntegration> result;

        try {
            // The Gson result is used only for the success check; the fields below are read from a
            // second parse of the same bytes.
            JsonObject jsonResponse = NetworkUtils.parseResponse(response);

            if (!isSuccessResponse(jsonResponse)) {
                // Here ApiError gets the raw NetworkResponse, not the parsed JSON that
                // OutdateOrderRequest passes.
                result = Response.error(new ApiError(response));
            } else {
                VendorIntegration vendorIntegration = new VendorIntegration();
                // HttpHeaderParser.parseCharset takes the charset from the Content-Type header,
                // falling back to ISO-8859-1, and an unknown charset name raises the
                // UnsupportedEncodingException handled below.
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                // A JSONException, such as a missing data or vendorId key, stops filling in
                // fields, but the partly filled object is still returned as a success.
                try {
                    JSONObject jsonObject = JSONObjectInstrumentation.init(jsonString);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    vendorIntegration.setVendorId(dataObject.getString("vendorId"));
                    // getString turns any value into text, so an object yields its JSON and a JSON
                    // null yields "null", which is non-empty and makes getJSONObject throw; only
                    // an empty string skips this block.
                    if(!TextUtils.isEmpty(dataObject.getString("integrationInfo"))){
                        JSONObject integrationObject =
                                dataObject.getJSONObject("integrationInfo");
                        IntegrationInfo integrationInfo = new IntegrationInfo();
                        Map<String, String> stringMap = toMap(integrationObject);
                        // The flattened map is copied into a new HashMap before being stored.
                        integrationInfo.setValues(new HashMap<String, String>(stringMap));
                        vendorIntegration.setIntegrationInfo(integrationInfo);
                    }
                } catch (JSONException e) {
                }
                result = Response.success(vendorIntegration, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    /**
     * A value equal to JSONObject.NULL gives an empty map; any other object is flattened by
     * jsonObjectToMap.
     */
    private static Map<String, String> toMap(JSONObject object) throws JSONException {
        Map<String, String> map = new HashMap<String, String>();
        if(object == JSONObject.NULL){
            return map;
        }else{
            return jsonObjectToMap(object);
        }
    }
    /**
     * Flattens one level into strings: nested objects and arrays are first turned into Map and
     * List, then String.valueOf gives their Java text, so {"a":{"b":1},"c":[1,2]} becomes
     * a="{b=1}" and c="[1, 2]".
     */
    private static Map<String, String> jsonObjectToMap(JSONObject object) throws JSONException {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keysItr = object.keys();
        while(keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);
            if(value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            }else if(value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            map.put(key, String.valueOf(value));
        }
        return map;
    }
    /**
     * Walks the array in index order, turning nested arrays into lists and objects into maps, so
     * the caller's String.valueOf prints the whole tree.
     */
    private static List<Object> jsonArrayToList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for(int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if(value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            }else if(value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }
}
