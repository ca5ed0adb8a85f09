/*
 * Fetches one page of the user's order history and records which vendors those orders came from.
 * The constructor picks one of two URL builders, with or without order products. Each builder
 * chooses how to send the location: latitude and longitude when the country's API configuration is
 * polygon-based, otherwise the area id. The parsed page then goes through postProcess, which
 * stores every order's vendor id as a true flag in the cache storage preferences before the data
 * is passed on.
 */
package com.bravalia.foodpanda.android.network.requests;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.PagedResponse;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse;
import com.bravalia.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

public class PastOrdersRequest extends FoodpandaRequest<PagedResponse<OrderStatusListResponse>> {

    public PastOrdersRequest(boolean includeOrderProducts, int offset, int limit, Area area, ResponseCallback<PagedResponse<OrderStatusListResponse>> callback, String screen) {
        // Method 0 is Volley's GET, so there is no body and every parameter travels in the query
        // string.
        super(0, includeOrderProducts
                        ? buildOrderHistoryUrlWithProducts(area, offset, limit, screen)
                        : buildOrderHistoryUrl(area, offset, limit, screen),
                null,
                callback);

        // Assigned after super so that timestamps in the reply are parsed with this year-month-day
        // hour:minute:second pattern.
        dateFormat = "yyyy-MM-dd HH:mm:ss";
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        // The anonymous TypeToken subclass keeps the generic arguments, which a plain class
        // literal would lose, so Gson can build PagedResponse of OrderStatusListResponse.
        return new TypeToken<PagedResponse<OrderStatusListResponse>>() {
        }.getType();
    }

    private static String buildOrderHistoryUrl(Area area, int offset, int limit, String screen) {
        CountryLocalData localData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
        ApiConfiguration apiConfiguration;
        // Falls back to the area-id form when the country data is missing, when it has no API
        // configuration, or when that configuration is not polygon-based.
        if (localData != null && (apiConfiguration = localData.getApiConfiguration()) != null && apiConfiguration.isPolygon()) {
            // Locale.ENGLISH keeps a dot as the decimal separator, and %f prints six decimals, so
            // a latitude of 1.5 is sent as 1.500000; the nocache value comes from
            // NetworkUtils.randomString(20) each time a URL is built.
            return String.format(Locale.ENGLISH,
                    "%s/orders/order_history?limit=%s&nocache=%s&offset=%d&latitude=%f&longitude=%f&screen=%s",
                    getConfigValue1(), limit, NetworkUtils.randomString(20), offset,
                    area.getLatitude2(), area.getLongitude2(), screen);
        } else {
            return String.format(Locale.ENGLISH,
                    "%s/orders/order_history?limit=%s&nocache=%s&offset=%d&area_id=%s&screen=%s",
                    getConfigValue1(), limit, NetworkUtils.randomString(20), offset, area.getId(),screen);
        }
    }

    private static String buildOrderHistoryUrlWithProducts(Area area, int offset, int limit, String screen) {
        CountryLocalData localData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
        ApiConfiguration apiConfiguration;
        // Same choice of location form as buildOrderHistoryUrl; the only difference is the
        // include=order_products parameter placed first.
        if (localData != null && (apiConfiguration = localData.getApiConfiguration()) != null && apiConfiguration.isPolygon()) {
            return String.format(Locale.ENGLISH,
                    "%s/orders/order_history?include=order_products&limit=%s&nocache=%s&offset=%d&latitude=%f&longitude=%f&screen=%s",
                    getConfigValue1(), limit, NetworkUtils.randomString(20), offset,
                    area.getLatitude2(), area.getLongitude2(), screen);
        } else {
            return String.format(Locale.ENGLISH,
                    "%s/orders/order_history?include=order_products&limit=%s&nocache=%s&offset=%d&area_id=%s&screen=%s",
                    getConfigValue1(), limit, NetworkUtils.randomString(20), offset, area.getId(), screen);
        }
    }

    @Override
    protected PagedResponse<OrderStatusListResponse> postProcess(PagedResponse<OrderStatusListResponse> responseData) {
        if (responseData != null) {
            // A null page skips the preference writes and is returned as is.
            saveOrderIds(responseData.getItems());
        }
        return responseData;
    }

    /**
     * Keys are only ever set to true and never removed here, so vendor ids collect across pages
     * and calls; an empty or null list writes nothing.
     */
    private static void saveOrderIds(ArrayList<OrderStatusListResponse> vendorListResponses) {
        if (vendorListResponses != null && !vendorListResponses.isEmpty()) {
            SharedPreferences.Editor editor = FoodpandaApplication.getCacheStorage().getPreferences().edit();
            int maxRecentVendors = vendorListResponses.size();
            for (int i = 0; i < maxRecentVendors; i++) {
                // The key is the vendor id as a decimal string, so vendor 42 sets "42" to true;
                // each order must carry a vendor for this to work.
                editor.putBoolean(Integer.toString(vendorListResponses.get(i).getVendor().id), true);
            }
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.apply();
        }
    }
}
