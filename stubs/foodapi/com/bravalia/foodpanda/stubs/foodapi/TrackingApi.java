// Stands in for the food API's order history, tracking, contact, review and app-rating endpoints, from data.json.
package com.bravalia.foodpanda.stubs.foodapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The customer's orders: the past ones of data.json's {@code tracking.past_orders} and those placed in the session
 * (OrderApi's {@code checkout.orders}), each with a {@code status_history} of {status, at}, oldest first, whose last
 * entry is its current status. {@code tracking.statuses} names each status's display code (order history and the
 * older tracker), its tracking code (TrackOrderResponse) and its texts ("%s" is the vendor's name).
 */
final class TrackingApi {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    private final FoodApiServer server;
    private final AccountApi account;

    TrackingApi(FoodApiServer server) {
        this.server = server;
        this.account = new AccountApi(server);
    }

    void routes() {
        server.route("GET", "/orders/order_history", this::history);
        server.route("GET", "/orders/([^/]+)/track", this::track);
        server.route("GET", "/orders/([^/]+)/info", r -> signedInOrder(r, order -> server.ok(details(order))));
        server.route("PUT", "/orders/([^/]+)/status", this::finish);
        server.route("GET", "/(riderDetails|restaurantDetails)", this::contact);
        server.route("POST", "/reviews", this::review);
        server.route("GET", "/rules", r -> account.signedIn(r) ? server.ok(tracking().get("rules")) : account.unauthorized());
        server.route("POST", "/rules/response", this::ruleResponse);
    }

    /** GET orders/order_history?offset&limit: a page of the customer's orders (OrderStatusListResponse), newest first. */
    private FoodApiServer.Reply history(FoodApiServer.Req r) {
        if (!account.signedIn(r)) {
            return account.unauthorized();
        }
        List<JsonObject> orders = orders();
        orders.sort(Comparator.comparing((JsonObject order) -> Instant.parse(order.get("placed_at").getAsString())).reversed());
        int offset = Math.min(r.intQuery("offset", 0), orders.size());
        JsonArray items = new JsonArray();
        for (JsonObject order : orders.subList(offset, Math.min(orders.size(), offset + r.intQuery("limit", 20)))) {
            JsonObject item = details(order);
            // the current status: the newest one of the order itself (a late report's display code is negative)
            for (JsonElement display : item.getAsJsonArray("status_history")) {
                if (display.getAsJsonObject().get("code").getAsInt() >= 0 && !item.has("current_status")) {
                    item.add("current_status", display);
                }
            }
            item.add("vendor", vendorOf(order));
            JsonArray products = new JsonArray();
            for (JsonElement product : order.getAsJsonArray("products")) {
                products.add(product);
            }
            item.add("order_products", products);
            item.add("subtotal", order.get("subtotal"));
            item.add("delivery_fee", order.get("delivery_fee"));
            item.add("payment_type_code", order.get("payment_type_code"));
            item.addProperty("order_already_rated", review(order.get("code").getAsString()) != null);
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total_count", orders.size());
        out.add("items", items);
        return server.ok(out);
    }

    /**
     * GET orders/{code}/track: with prev_rider_lat (GetTrackOrderRequest) a TrackOrderResponse of the current status,
     * its timeline, rider, order and bill; without (OrderStatusRequest) the OrderStatusDetailsResponse.
     */
    private FoodApiServer.Reply track(FoodApiServer.Req r) {
        return signedInOrder(r, order -> server.ok(r.query.containsKey("prev_rider_lat") ? trackOrder(order) : details(order)));
    }

    private JsonObject trackOrder(JsonObject order) {
        String vendorName = vendor(order).get("name").getAsString();
        String current = current(order);
        JsonObject status = status(current);
        JsonObject currentStatus = new JsonObject();
        currentStatus.add("code", status.get("track_code"));
        for (String key : new String[]{"header", "sub_header", "message"}) {
            currentStatus.addProperty(key, String.format(status.get(key).getAsString(), vendorName));
        }
        JsonArray timeline = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("status_history")) {
            JsonObject step = new JsonObject();
            String name = element.getAsJsonObject().get("status").getAsString();
            step.addProperty("header", String.format(status(name).get("header").getAsString(), vendorName));
            step.addProperty("message", String.format(status(name).get("message").getAsString(), vendorName));
            step.addProperty("status", name.equals(current) ? "active" : "done");
            timeline.add(step);
        }
        JsonObject statuses = new JsonObject();
        statuses.add("current", currentStatus);
        statuses.add("timeline", timeline);

        JsonObject address = address(order);
        JsonObject trackOrder = new JsonObject();
        trackOrder.add("order_code", order.get("code"));
        trackOrder.addProperty("order_id", orderId(order));
        trackOrder.add("order_address", address == null ? null : address.get("formatted_customer_address"));
        trackOrder.addProperty("order_address_type", address == null ? null
                : address.get("title").getAsString().substring(0, 1).toUpperCase(Locale.ENGLISH) + address.get("title").getAsString().substring(1));
        trackOrder.addProperty("delivery_provider_type", "platform_delivery");
        trackOrder.addProperty("expedition_type", "delivery");
        trackOrder.add("total_value", order.get("total_value"));
        trackOrder.addProperty("total_order_quantity", quantity(order));
        trackOrder.add("payment_type_code", order.get("payment_type_code"));

        JsonArray products = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("products")) {
            JsonObject product = new JsonObject();
            product.add("name", element.getAsJsonObject().get("name"));
            product.add("quantity", element.getAsJsonObject().get("quantity"));
            product.addProperty("price", price(element.getAsJsonObject().get("total_price").getAsDouble()));
            products.add(product);
        }
        JsonArray bill = new JsonArray();
        for (String[] line : new String[][]{{"Item total", "subtotal"}, {"Delivery fee", "delivery_fee"}, {"Taxes", "vat_total"}}) {
            JsonObject item = new JsonObject();
            item.addProperty("name", line[0]);
            item.addProperty("value", price(order.get(line[1]).getAsDouble()));
            bill.add(item);
        }
        JsonObject paid = new JsonObject();
        paid.addProperty("header", "cod".equalsIgnoreCase(order.get("payment_type_code").getAsString()) ? "To pay" : "Paid");
        paid.addProperty("value", price(order.get("payable_amount").getAsDouble()));
        JsonObject breakup = new JsonObject();
        breakup.add("products_info", products);
        breakup.add("bill_info", bill);
        breakup.add("discount_info", new JsonArray());
        breakup.add("paid_total", paid);

        JsonObject vendor = new JsonObject();
        vendor.addProperty("title", vendorName);
        JsonObject out = new JsonObject();
        out.addProperty("type", "fpds");
        out.add("status", statuses);
        out.add("vendor", vendor);
        out.add("rider", status.get("rider_assigned").getAsBoolean() ? rider() : null);
        out.add("order", trackOrder);
        out.add("order_breakup", breakup);
        out.addProperty("show_get_help", true);
        out.addProperty("show_reorder", status.get("final").getAsBoolean());
        out.addProperty("state", current);
        out.add("polling_interval", tracking().get("polling_interval"));
        return out;
    }

    /** The order as OrderStatusDetailsResponse: its status history (newest first), times, address and total. */
    private JsonObject details(JsonObject order) {
        String vendorName = vendor(order).get("name").getAsString();
        JsonArray history = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("status_history")) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject status = status(entry.get("status").getAsString());
            JsonObject display = new JsonObject();
            display.add("code", status.get("code"));
            display.addProperty("message", String.format(status.get("message").getAsString(), vendorName));
            display.addProperty("type", entry.get("status").getAsString());
            display.add("changedAt", date(Instant.parse(entry.get("at").getAsString())));
            history.add(display);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = history.size() - 1; i >= 0; i--) {
            newestFirst.add(history.get(i));
        }
        Instant placed = Instant.parse(order.get("placed_at").getAsString());
        JsonObject address = address(order);
        boolean delivered = "delivered".equals(current(order));
        JsonObject out = new JsonObject();
        out.add("order_code", order.get("code"));
        out.addProperty("order_id", orderId(order));
        out.add("status_history", newestFirst);
        out.add("ordered_at", date(placed));
        out.add("confirmed_delivery_time", date(placed.plusSeconds(60L * vendor(order).get("minimum_delivery_time").getAsInt())));
        out.add("order_address", address == null ? null : address.get("formatted_customer_address"));
        out.addProperty("is_reviewable", delivered && review(order.get("code").getAsString()) == null);
        out.addProperty("expedition_type", "delivery");
        out.addProperty("delivery_provider_type", "platform_delivery");
        out.add("total_value", order.get("total_value"));
        out.addProperty("total_order_quantity", quantity(order));
        out.add("has_been_reported_late", order.get("has_been_reported_late"));
        out.addProperty("is_vendor_available", true);
        out.addProperty("is_order_repeatable", true);
        return out;
    }

    /** PUT orders/{code}/status {status_transition_action}: "arrived" delivers the order; "delayed" reports it late. */
    private FoodApiServer.Reply finish(FoodApiServer.Req r) {
        return signedInOrder(r, order -> {
            String action = new JsonParser().parse(r.body).getAsJsonObject().get("status_transition_action").getAsString();
            if ("arrived".equals(action) && !status(current(order)).get("final").getAsBoolean()) {
                advance(order, "delivered");
            } else if ("delayed".equals(action)) {
                order.addProperty("has_been_reported_late", true);
            }
            return server.ok(order.get("code"));
        });
    }

    /** GET riderDetails|restaurantDetails?orderId: the rider's (once assigned) or the vendor's name and number. */
    private FoodApiServer.Reply contact(FoodApiServer.Req r) {
        JsonObject order = order(r.query.get("orderId"));
        if (order == null) {
            return unknownOrder(r.query.get("orderId"));
        }
        if ("riderDetails".equals(r.match.group(1))) {
            return status(current(order)).get("rider_assigned").getAsBoolean() ? server.ok(riderContact())
                    : server.error(404, "ApiObjectNotFoundException", "No rider yet", "No rider assigned to " + order.get("code"));
        }
        JsonObject out = new JsonObject();
        out.add("name", vendor(order).get("name"));
        out.add("mobile", tracking().getAsJsonObject("vendor_phones").get(order.get("vendor_id").getAsString()));
        return server.ok(out);
    }

    /** POST reviews {order_code, vendor_id, rating, title, comment...}: kept in tracking.reviews; one per delivered order, 1 to 5 stars. */
    private FoodApiServer.Reply review(FoodApiServer.Req r) {
        if (!account.signedIn(r)) {
            return account.unauthorized();
        }
        JsonObject request = new JsonParser().parse(r.body).getAsJsonObject();
        String code = request.get("order_code").getAsString();
        JsonObject order = order(code);
        if (order == null) {
            return unknownOrder(code);
        }
        if (review(code) != null) {
            return server.error(400, "ReviewAlreadyExistsException", "You have already rated this order", "Order " + code + " has a review");
        }
        int rating = Integer.parseInt(request.get("rating").getAsString());
        if (rating < 1 || rating > 5 || !"delivered".equals(current(order))) {
            return server.error(400, "ApiValidationException", rating < 1 || rating > 5 ? tracking().get("rating_refused").getAsString()
                    : "Only a delivered order can be rated", "Review of " + code + " with rating " + rating);
        }
        tracking().getAsJsonArray("reviews").add(request);
        return server.json(201, new JsonParser().parse("{\"status_code\": 201}"));
    }

    /** POST rules/response {click_type, customer_rule_processor_id, feedback}: the answer to the app-rating card, kept. */
    private FoodApiServer.Reply ruleResponse(FoodApiServer.Req r) {
        if (!account.signedIn(r)) {
            return account.unauthorized();
        }
        tracking().getAsJsonArray("rule_responses").add(new JsonParser().parse(r.body));
        return server.ok(null);
    }

    /** The order advances to the status: its history gets the entry, its status the name. */
    static void advance(JsonObject order, String status) {
        JsonObject entry = new JsonObject();
        entry.addProperty("status", status);
        entry.addProperty("at", Instant.now().toString());
        order.addProperty("status", status);
        order.getAsJsonArray("status_history").add(entry);
    }

    private interface OrderHandler {
        FoodApiServer.Reply handle(JsonObject order);
    }

    private FoodApiServer.Reply signedInOrder(FoodApiServer.Req r, OrderHandler handler) {
        JsonObject order = order(r.match.group(1));
        if (!account.signedIn(r) || order == null) {
            return order == null ? unknownOrder(r.match.group(1)) : account.unauthorized();
        }
        return handler.handle(order);
    }

    private List<JsonObject> orders() {
        List<JsonObject> orders = new ArrayList<>();
        for (String[] list : new String[][]{{"tracking", "past_orders"}, {"checkout", "orders"}}) {
            for (JsonElement element : server.data().getAsJsonObject(list[0]).getAsJsonArray(list[1])) {
                orders.add(element.getAsJsonObject());
            }
        }
        return orders;
    }

    private JsonObject order(String code) {
        for (JsonObject order : orders()) {
            if (order.get("code").getAsString().equals(code)) {
                return order;
            }
        }
        return null;
    }

    private JsonObject review(String code) {
        for (JsonElement element : tracking().getAsJsonArray("reviews")) {
            if (element.getAsJsonObject().get("order_code").getAsString().equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String current(JsonObject order) {
        JsonArray history = order.getAsJsonArray("status_history");
        return history.get(history.size() - 1).getAsJsonObject().get("status").getAsString();
    }

    private JsonObject status(String name) {
        return tracking().getAsJsonObject("statuses").getAsJsonObject(name);
    }

    private JsonObject vendor(JsonObject order) {
        for (JsonElement element : server.data().getAsJsonArray("vendors")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(order.get("vendor_id").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalStateException("data.json has no vendor " + order.get("vendor_id"));
    }

    /** VendorOrderHistory: the vendor as the order history carries it. */
    private JsonObject vendorOf(JsonObject order) {
        JsonObject vendor = vendor(order);
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "code", "name", "logo", "latitude", "longitude"}) {
            out.add(key, vendor.get(key));
        }
        return out;
    }

    private JsonObject address(JsonObject order) {
        for (JsonElement element : server.data().getAsJsonObject("customer").getAsJsonArray("addresses")) {
            if (order.has("customer_address_id") && element.getAsJsonObject().get("id").equals(order.get("customer_address_id"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject rider() {
        JsonObject rider = tracking().getAsJsonObject("rider");
        JsonObject out = new JsonObject();
        out.add("name", rider.get("name"));
        out.add("phone", rider.get("mobile"));
        return out;
    }

    private JsonObject riderContact() {
        return tracking().getAsJsonObject("rider").deepCopy();
    }

    private static int orderId(JsonObject order) {
        return Integer.parseInt(order.get("code").getAsString().replaceAll("\\D", ""));
    }

    private static int quantity(JsonObject order) {
        int quantity = 0;
        for (JsonElement product : order.getAsJsonArray("products")) {
            quantity += product.getAsJsonObject().get("quantity").getAsInt();
        }
        return quantity;
    }

    /** OrderStatusDate: the time in UTC. */
    private static JsonObject date(Instant at) {
        JsonObject out = new JsonObject();
        out.addProperty("date", DATE.format(at));
        out.addProperty("timezone_type", 3);
        out.addProperty("timezone", "UTC");
        return out;
    }

    private static String price(double amount) {
        return String.format(Locale.ENGLISH, "\u20b9%.2f", amount);
    }

    private FoodApiServer.Reply unknownOrder(String code) {
        return server.error(404, "ApiObjectNotFoundException", "Order not found", "Unknown order " + code);
    }

    private JsonObject tracking() {
        return server.data().getAsJsonObject("tracking");
    }
}
