/*
 * Reads a URL's query parameters into a map sorted by name, and percent-encodes and decodes
 * strings as UTF-8.
 */
package com.bravalia.foodpanda.android.util;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Set;
import java.util.TreeMap;

public class UrlUtils {

    /**
     * Each name maps to one value from Uri.getQueryParameter, which yields the first value of a
     * repeated name. Any exception stops parsing and returns whatever was collected so far.
     */
    private static TreeMap<String, String> parseQueryParams(String url, boolean encode) {
        TreeMap<String, String> params = new TreeMap<>();
        try {
            Uri uri = Uri.parse(url);
            Set<String> queryParamNames = uri.getQueryParameterNames();
            if (queryParamNames != null) {
                for (String queryParamName : queryParamNames) {
                    String queryParamValue = uri.getQueryParameter(queryParamName);
                    if (encode) {
                        queryParamValue = urlEncode(queryParamValue);
                    }
                    params.put(queryParamName, queryParamValue);
                }
            }
        } catch (Exception ignored) {

        }
        return params;
    }

    public static TreeMap<String, String> parseQuery(String url) {
        return parseQueryParams(url, false);
    }

    public static String urlEncode(String url) {
        String str = null;
        try {
            // URLEncoder turns spaces into '+', so they are rewritten as %20; for example, "a b"
            // becomes "a%20b". Null input gives an empty string.
            str = (url == null) ? "" : URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
        }
        return str;
    }

    public static String urlDecode(String url) {
        String str = url;
        try {
            // Null stays null, and if decoding throws, the input is returned unchanged.
            str = url != null ? URLDecoder.decode(url, "utf-8") : null;
        } catch (UnsupportedEncodingException e) {

        }
        return str;
    }

}
