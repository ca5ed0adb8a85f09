// Stands in for the food-delivery API's vendor search and vendor pages; FoodApiServer routes to it.
package com.bravalia.foodpanda.stubs.foodapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Answers computed from data.json and the request, for the search screens and the vendor's own pages. */
final class VendorApi {

    private VendorApi() {
    }

    /**
     * POST vapi search {query, vendor_ids} (DishSearchRequestV2): a SearchResultResponse whose results are a header
     * (data.json's vapi_search title) and, per vendor of vendor_ids whose name, cuisine or dishes hold the query,
     * a "vendor" row with its matching dishes.
     */
    static JsonObject search(JsonObject data, String body) {
        JsonObject request = new JsonParser().parse(body).getAsJsonObject();
        String query = request.get("query").getAsString().trim().toLowerCase(Locale.ENGLISH);
        Set<String> vendorIds = new HashSet<>();
        for (JsonElement id : request.getAsJsonArray("vendor_ids")) {
            vendorIds.add(id.getAsString());
        }
        JsonArray results = new JsonArray();
        JsonObject header = new JsonObject();
        header.addProperty("result_type", "header");
        header.add("title", data.getAsJsonObject("vapi_search").get("vendors_title"));
        results.add(header);
        for (JsonElement element : data.getAsJsonArray("vendors")) {
            JsonObject vendor = element.getAsJsonObject();
            if (!vendorIds.contains(vendor.get("id").getAsString())) {
                continue;
            }
            JsonArray products = new JsonArray();
            for (JsonElement menu : vendor.getAsJsonArray("menus")) {
                for (JsonElement category : menu.getAsJsonObject().getAsJsonArray("menu_categories")) {
                    for (JsonElement product : category.getAsJsonObject().getAsJsonArray("products")) {
                        if (holds(product.getAsJsonObject().get("name"), query)) {
                            JsonObject dish = new JsonObject();
                            dish.add("id", product.getAsJsonObject().get("id"));
                            dish.add("name", product.getAsJsonObject().get("name"));
                            dish.add("is_active", product.getAsJsonObject().get("is_active"));
                            products.add(dish);
                        }
                    }
                }
            }
            boolean cuisine = false;
            for (JsonElement each : vendor.getAsJsonArray("cuisines")) {
                cuisine |= holds(each.getAsJsonObject().get("name"), query);
            }
            if (products.size() > 0 || cuisine || holds(vendor.get("name"), query)) {
                JsonObject row = new JsonObject();
                row.add("id", vendor.get("id"));
                row.addProperty("result_type", "vendor");
                row.add("name", vendor.get("name"));
                row.add("cuisines", vendor.get("cuisines"));
                row.add("products", products);
                results.add(row);
            }
        }
        if (results.size() == 1) {
            results.remove(0);
        }
        JsonObject out = new JsonObject();
        out.addProperty("request_id", "search-" + query.hashCode());
        out.add("results", results);
        return out;
    }

    private static boolean holds(JsonElement text, String query) {
        return text != null && text.getAsString().toLowerCase(Locale.ENGLISH).contains(query);
    }

    /**
     * The state_message of a vendor that is not open (null when it is): a TIMER with the hour its first menu opens
     * for a closed vendor, taking orders ahead, and an ALERT for one closed for now.
     */
    static JsonElement stateMessage(JsonObject data, JsonObject vendor, String state) {
        if ("open".equals(state)) {
            return JsonNull.INSTANCE;
        }
        JsonObject explore = data.getAsJsonObject("explore");
        JsonObject message = new JsonObject();
        if ("closed".equals(state)) {
            message.addProperty("type", "TIMER");
            message.addProperty("message", explore.get("closed_title").getAsString() + ", opens at "
                    + vendor.getAsJsonArray("menus").get(0).getAsJsonObject().get("opening_time").getAsString());
        } else {
            message.addProperty("type", "ALERT");
            message.add("message", explore.get("temporary_closed_title"));
        }
        return message;
    }
}
