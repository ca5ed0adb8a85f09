// Stands in for the food API's customer addresses and the location service's place search, from data.json.
package com.bravalia.foodpanda.stubs.foodapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The signed-in customer's addresses (data.json's {@code customer.addresses}) and the location service's place
 * search over data.json's {@code areas} and {@code places}.
 */
final class AddressApi {

    private static final String[] ADDRESS_FIELDS = {"title", "city_id", "area_id", "address_line1", "address_line2",
            "address_line5", "user_lat", "user_lon"};

    private final FoodApiServer server;
    private final AccountApi account;

    AddressApi(FoodApiServer server) {
        this.server = server;
        this.account = new AccountApi(server);
    }

    void routes() {
        server.route("GET", "/customers/addresses", this::addresses);
        server.route("POST", "/customers/addresses", r -> save(r, null));
        server.route("PUT", "/customers/addresses/(\\d+)", r -> save(r, find(r.match.group(1))));
        server.route("PUT", "/customers/addresses/partial/(\\d+)", r -> save(r, find(r.match.group(1))));
        server.route("DELETE", "/customers/addresses/(\\d+)", this::delete);
        server.route("GET", "/lbs/api/v1/places/search/autocomplete", this::autocomplete);
        server.route("GET", "/lbs/api/v1/places/search/placeApi", this::placeDetails);
    }

    /** GET customers/addresses?vendor_id: the addresses, each deliverable when the vendor (if any) serves its area. */
    private FoodApiServer.Reply addresses(FoodApiServer.Req r) {
        if (!account.signedIn(r)) {
            return account.unauthorized();
        }
        String vendorId = r.query.get("vendor_id");
        JsonArray out = new JsonArray();
        for (JsonElement element : addresses()) {
            JsonObject address = element.getAsJsonObject().deepCopy();
            address.addProperty("is_delivery_available", r.intQuery("vendor_id", 0) <= 0
                    || delivers(vendorId, address.get("area_id").getAsString()));
            out.add(address);
        }
        return server.ok(out);
    }

    /**
     * POST customers/addresses (a new address) or PUT customers/addresses/{id} (the fields given replace the
     * address's): the house line and a known area of the city are required; the address line is made of them.
     */
    private FoodApiServer.Reply save(FoodApiServer.Req r, JsonObject address) {
        if (!account.signedIn(r)) {
            return account.unauthorized();
        }
        if ("PUT".equals(r.method) && address == null) {
            return notFound(r.match.group(1));
        }
        JsonObject request = new JsonParser().parse(r.body).getAsJsonObject();
        JsonObject saved = address == null ? new JsonObject() : address.deepCopy();
        for (String key : ADDRESS_FIELDS) {
            if (request.has(key) && !request.get(key).isJsonNull()) {
                saved.add(key, request.get(key));
            }
        }
        String line1 = saved.has("address_line1") ? saved.get("address_line1").getAsString().trim() : "";
        if (line1.isEmpty()) {
            return server.error(422, "ApiValidationException", "Please enter your house or flat number",
                    "address_line1 is required");
        }
        JsonObject area = saved.has("area_id") ? server.area(saved.get("area_id").getAsString()) : null;
        if (area == null || !saved.has("city_id") || saved.get("city_id").getAsInt() != area.get("city_id").getAsInt()) {
            return server.error(400, "ApiLocationInvalidException", "We don't deliver to this location yet",
                    "Unknown area " + saved.get("area_id") + " in city " + saved.get("city_id"));
        }
        StringBuilder line = new StringBuilder(line1);
        if (saved.has("address_line2") && !saved.get("address_line2").getAsString().trim().isEmpty()) {
            line.append(", ").append(saved.get("address_line2").getAsString().trim());
        }
        saved.add("postcode", area.get("post_code"));
        saved.addProperty("formatted_customer_address", line + ", " + server.formattedAddress(area));
        if (saved.has("user_lat")) {
            saved.add("latitude", saved.get("user_lat"));
            saved.add("longitude", saved.get("user_lon"));
        }
        if (address == null) {
            int id = 7000;
            for (JsonElement element : addresses()) {
                id = Math.max(id, element.getAsJsonObject().get("id").getAsInt());
            }
            saved.addProperty("id", id + 1);
            addresses().add(saved);
        } else {
            for (String key : saved.keySet()) {
                address.add(key, saved.get(key));
            }
        }
        return server.ok(saved);
    }

    /** DELETE customers/addresses/{id}: the address is gone. */
    private FoodApiServer.Reply delete(FoodApiServer.Req r) {
        if (!account.signedIn(r)) {
            return account.unauthorized();
        }
        for (Iterator<JsonElement> it = addresses().iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("id").getAsString().equals(r.match.group(1))) {
                it.remove();
                return server.ok(new JsonObject());
            }
        }
        return notFound(r.match.group(1));
    }

    /** GET lbs .../autocomplete?query: the areas and places whose name or address holds the query. */
    private FoodApiServer.Reply autocomplete(FoodApiServer.Req r) {
        String query = r.query.getOrDefault("query", "").trim().toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonObject place : places()) {
            if (!query.isEmpty() && (place.get("name").getAsString().toLowerCase().contains(query)
                    || place.get("address").getAsString().toLowerCase().contains(query))) {
                JsonObject prediction = new JsonObject();
                prediction.add("place_id", place.get("place_id"));
                prediction.add("name", place.get("name"));
                prediction.add("address", place.get("address"));
                found.add(prediction);
            }
        }
        JsonObject results = new JsonObject();
        results.add("places", found);
        JsonObject body = new JsonObject();
        body.addProperty("status", "SUCCESS");
        body.add("results", results);
        return server.json(200, body);
    }

    /** GET lbs .../placeApi?placeId: the place's position and address. */
    private FoodApiServer.Reply placeDetails(FoodApiServer.Req r) {
        for (JsonObject place : places()) {
            if (place.get("place_id").getAsString().equals(r.query.get("placeId"))) {
                JsonObject details = new JsonObject();
                details.add("lat", place.get("lat"));
                details.add("lng", place.get("lng"));
                details.add("formatted_address", place.get("address"));
                JsonObject body = new JsonObject();
                body.add("results", details);
                return server.json(200, body);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", "NOT_FOUND");
        body.addProperty("message", "No place " + r.query.get("placeId"));
        return server.json(404, body);
    }

    /** Each area as a place ("area-" + its id), then data.json's places. */
    private List<JsonObject> places() {
        List<JsonObject> places = new ArrayList<>();
        for (JsonElement element : server.data().getAsJsonArray("areas")) {
            JsonObject area = element.getAsJsonObject();
            JsonObject place = new JsonObject();
            place.addProperty("place_id", "area-" + area.get("id").getAsString());
            place.add("name", area.get("name"));
            place.addProperty("address", server.formattedAddress(area));
            place.add("lat", area.get("latitude"));
            place.add("lng", area.get("longitude"));
            places.add(place);
        }
        for (JsonElement element : server.data().getAsJsonArray("places")) {
            places.add(element.getAsJsonObject());
        }
        return places;
    }

    private boolean delivers(String vendorId, String areaId) {
        for (JsonElement element : server.data().getAsJsonArray("vendors")) {
            JsonObject vendor = element.getAsJsonObject();
            if (vendor.get("id").getAsString().equals(vendorId)) {
                for (JsonElement id : vendor.getAsJsonArray("area_ids")) {
                    if (id.getAsString().equals(areaId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private JsonObject find(String id) {
        for (JsonElement element : addresses()) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private FoodApiServer.Reply notFound(String id) {
        return server.error(404, "ApiObjectNotFoundException", "This address no longer exists", "No address " + id);
    }

    private JsonArray addresses() {
        return server.data().getAsJsonObject("customer").getAsJsonArray("addresses");
    }
}
