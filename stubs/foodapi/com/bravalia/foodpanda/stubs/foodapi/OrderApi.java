// Stands in for the food API's checkout endpoints (app token, cart pricing, vouchers, addresses, payment configuration, orders), from data.json.
package com.bravalia.foodpanda.stubs.foodapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.Locale;

/**
 * Checkout, computed from data.json's {@code checkout}, {@code vouchers}, the vendors' menus and the customer.
 * Placed orders are kept in {@code checkout.orders}, each with its {@code status} and a {@code status_history}
 * of {status, at} (oldest first) for the tracking screens.
 */
final class OrderApi {

    private final FoodApiServer server;
    private final AccountApi account;

    OrderApi(FoodApiServer server) {
        this.server = server;
        this.account = new AccountApi(server);
    }

    void routes() {
        server.route("POST", "/oauth2/token", this::token);
        server.route("POST", "/carts/calculate", this::calculate);
        server.route("GET", "/customers/verification", this::verification);
        server.route("GET", "/user-payments-configuration", this::paymentConfiguration);
        server.route("GET", "/vouchers", this::vouchers);
        server.route("GET", "/vouchers/([^/]+)/description", this::voucherDescription);
        server.route("POST", "/orders", this::placeOrder);
        server.route("PUT", "/orders/([^/]+)/status-if-payment", this::outdateOrder);
        server.route("POST", "/orders/([^/]+)/payment/confirm", this::confirmPayment);
    }

    /** POST oauth2/token {grant_type: client_credentials}: the app's own token, for a customer not signed in. */
    private FoodApiServer.Reply token(FoodApiServer.Req r) {
        // The request body is never read, so grant_type and any client credentials are ignored.
        // Every caller gets the same client_token from data.json. An OAuth2 client_credentials
        // endpoint authenticates the client before it issues a token.
        JsonObject out = new JsonObject();
        out.add("access_token", checkout().get("client_token"));
        out.addProperty("token_type", "bearer");
        out.addProperty("scope", "API_CLIENT");
        out.addProperty("expires_in", 3600);
        return server.ok(out);
    }

    /** POST carts/calculate: the cart priced (products, delivery fee, taxes, voucher, wallet), or the voucher's error. */
    private FoodApiServer.Reply calculate(FoodApiServer.Req r) {
        if (!account.signedIn(r) && !("Bearer " + checkout().get("client_token").getAsString()).equals(r.headers.getFirst("Authorization"))) {
            return account.unauthorized();
        }
        JsonObject cart = new JsonParser().parse(r.body).getAsJsonObject();
        Object priced = price(cart, account.signedIn(r));
        return priced instanceof FoodApiServer.Reply ? (FoodApiServer.Reply) priced : server.ok((JsonObject) priced);
    }

    /**
     * The cart's ShoppingCartResponse: line prices from the menus (variation and options), the vendor's delivery
     * fee, VAT at the vendor's vat_percentage_amount, the voucher's discount by its rule, the wallet's credits when asked for;
     * a voucher error reply when the voucher is unknown or doesn't apply.
     */
    private Object price(JsonObject cart, boolean signedIn) {
        JsonArray products = cart.getAsJsonArray("products");
        JsonObject vendor = products.size() == 0 ? null : vendor(products.get(0).getAsJsonObject().get("vendor_id").getAsString());
        if (vendor == null) {
            return server.error(400, "ApiValidationException", "Your cart is empty", "No products of a known vendor");
        }
        JsonArray lines = new JsonArray();
        double subtotal = 0;
        for (JsonElement element : products) {
            JsonObject product = element.getAsJsonObject();
            JsonObject line = line(vendor, product.get("variation_id").getAsInt(), product);
            lines.add(line);
            subtotal += line.get("total_price").getAsDouble();
        }
        double deliveryFee = vendor.get("minimum_delivery_fee").getAsDouble();
        double vat = round(subtotal * vendor.get("vat_percentage_amount").getAsDouble() / 100);
        double voucherTotal = 0;
        JsonArray vouchers = new JsonArray();
        if (cart.has("vouchers") && cart.getAsJsonArray("vouchers").size() > 0) {
            String code = cart.getAsJsonArray("vouchers").get(0).getAsString();
            JsonObject voucher = voucher(code);
            String refusal = voucher == null ? "ApiVoucherNotFoundException" : refusal(voucher, vendor, subtotal);
            if (refusal != null) {
                return server.error(400, refusal, voucher == null ? String.format(checkout().get("voucher_unknown").getAsString(), code)
                        : String.format(checkout().get(refusal).getAsString(), code, vendor.get("name").getAsString(),
                        voucher.get("minimum_order_value").getAsDouble()), "Voucher " + code + " refused for vendor " + vendor.get("id"));
            }
            voucherTotal = discount(voucher, subtotal);
            JsonObject applied = new JsonObject();
            applied.add("code", voucher.get("code"));
            applied.add("description", voucher.get("description"));
            applied.addProperty("type", "amount".equals(voucher.get("discount_type").getAsString()) ? "amount" : "percentage");
            applied.add("value", voucher.get("value"));
            applied.add("minimum_order_value", voucher.get("minimum_order_value"));
            vouchers.add(applied);
        }
        double total = round(subtotal + deliveryFee + vat - voucherTotal);
        double credits = signedIn && cart.has("use_wallet") && cart.get("use_wallet").getAsBoolean()
                ? Math.min(Math.max(account.balance(), 0), total) : 0;
        double shortfall = Math.max(0, vendor.get("minimum_order_amount").getAsDouble() - subtotal);

        JsonObject vendorCart = new JsonObject();
        vendorCart.add("vendor_id", vendor.get("id"));
        vendorCart.add("products", lines);
        vendorCart.addProperty("subtotal", subtotal);
        vendorCart.add("minimum_order_amount", vendor.get("minimum_order_amount"));
        vendorCart.addProperty("minimum_order_amount_difference", shortfall);
        vendorCart.addProperty("delivery_fee", deliveryFee);
        vendorCart.addProperty("vat_total", vat);
        vendorCart.addProperty("voucher_total", voucherTotal);
        vendorCart.addProperty("total_value", total);
        JsonArray vendorCarts = new JsonArray();
        vendorCarts.add(vendorCart);

        JsonObject out = new JsonObject();
        out.addProperty("subtotal", subtotal);
        out.addProperty("subtotal_before_discount", subtotal);
        out.addProperty("subtotal_after_discount", subtotal);
        out.addProperty("subtotal_after_discount_including_voucher_total", round(subtotal - voucherTotal));
        out.addProperty("extra_charges_string", String.format(Locale.ENGLISH, "+ \u20b9%.2f taxes and charges", deliveryFee + vat));
        out.addProperty("delivery_fee", deliveryFee);
        out.addProperty("vat_total", vat);
        out.addProperty("total_tax", vat);
        out.addProperty("voucher_total", voucherTotal);
        out.addProperty("discount_total", 0);
        out.addProperty("total_value", total);
        out.addProperty("credits_redeemed", credits);
        out.addProperty("credits_left", signedIn ? account.balance() - credits : 0);
        out.addProperty("payable_amount", round(total - credits));
        out.addProperty("is_express_delivery_available", false);
        out.add("vendor_cart", vendorCarts);
        out.add("voucher", vouchers);
        return out;
    }

    /** A VendorCartProductResult: the variation's price plus its chosen options' prices, times the quantity. */
    private JsonObject line(JsonObject vendor, int variationId, JsonObject request) {
        for (JsonObject product : FoodApiServer.productsOf(vendor)) {
            for (JsonElement element : product.getAsJsonArray("product_variations")) {
                JsonObject variation = element.getAsJsonObject();
                if (variation.get("id").getAsInt() != variationId) {
                    continue;
                }
                double unit = variation.get("price").getAsDouble();
                for (String kind : new String[]{"toppings", "choices"}) {
                    for (JsonElement chosen : request.has(kind) ? request.getAsJsonArray(kind) : new JsonArray()) {
                        unit += optionPrice(variation, chosen.getAsJsonObject().get("id").getAsInt());
                    }
                }
                int quantity = request.get("quantity").getAsInt();
                JsonObject line = new JsonObject();
                line.add("product_id", product.get("id"));
                line.addProperty("product_variation_id", variationId);
                line.add("name", product.get("name"));
                line.add("variation_name", variation.get("name"));
                line.addProperty("quantity", quantity);
                line.addProperty("total_price", unit * quantity);
                line.addProperty("total_price_before_discount", unit * quantity);
                line.add("is_available", product.get("is_available"));
                return line;
            }
        }
        throw new IllegalArgumentException("vendor " + vendor.get("id") + " has no variation " + variationId);
    }

    private static double optionPrice(JsonObject variation, int optionId) {
        for (String kind : new String[]{"toppings", "choices"}) {
            for (JsonElement group : variation.has(kind) ? variation.getAsJsonArray(kind) : new JsonArray()) {
                for (JsonElement option : group.getAsJsonObject().getAsJsonArray("options")) {
                    if (option.getAsJsonObject().get("id").getAsInt() == optionId) {
                        return option.getAsJsonObject().get("price").getAsDouble();
                    }
                }
            }
        }
        return 0;
    }

    /** The exception type that refuses the voucher for the vendor and subtotal, or null when it applies. */
    private static String refusal(JsonObject voucher, JsonObject vendor, double subtotal) {
        JsonArray vendorIds = voucher.getAsJsonArray("vendor_ids");
        if (!vendor.get("is_voucher_enabled").getAsBoolean() || (vendorIds.size() > 0 && !vendorIds.contains(vendor.get("id")))) {
            return "ApiVoucherNotApplicableException";
        }
        return subtotal < voucher.get("minimum_order_value").getAsDouble() ? "ApiVoucherMinimumOrderValueException" : null;
    }

    /** "amount": its value; "percentage": that share of the subtotal; both at most maximum_discount. */
    private static double discount(JsonObject voucher, double subtotal) {
        double value = voucher.get("value").getAsDouble();
        double off = "amount".equals(voucher.get("discount_type").getAsString()) ? value : subtotal * value / 100;
        return round(Math.min(off, voucher.get("maximum_discount").getAsDouble()));
    }

    /** GET customers/verification: the customer's mobile number and whether it is confirmed. */
    private FoodApiServer.Reply verification(FoodApiServer.Req r) {
        if (!account.signedIn(r)) {
            return account.unauthorized();
        }
        JsonObject out = new JsonObject();
        out.add("mobile_number", customer().get("mobile_number"));
        out.add("mobile_confirmed", customer().getAsJsonObject("segment_status").get("is_mobile_verified"));
        return server.ok(out);
    }

    /**
     * GET user-payments-configuration?vendor_id&payable_total...: the online (Juspay) and foodpanda (cash) payment
     * types the vendor takes, and the customer's linked express instruments, each low on balance below the payable total.
     */
    private FoodApiServer.Reply paymentConfiguration(FoodApiServer.Req r) {
        if (!account.signedIn(r)) {
            return account.unauthorized();
        }
        JsonObject vendor = vendor(r.query.get("vendor_id"));
        double payable = Double.parseDouble(r.query.getOrDefault("payable_total", "0"));
        JsonArray juspay = new JsonArray();
        JsonArray foodpanda = new JsonArray();
        for (JsonElement element : vendor == null ? new JsonArray() : vendor.getAsJsonArray("payment_types")) {
            JsonObject type = element.getAsJsonObject();
            JsonObject payment = new JsonObject();
            payment.add("id", type.get("id"));
            payment.add("name", type.get("name"));
            payment.add("payment_code", type.get("payment_type_code"));
            payment.add("is_enabled_for_wallet", type.get("is_enabled_for_wallet"));
            (type.get("is_using_juspay").getAsBoolean() ? juspay : foodpanda).add(payment);
        }
        JsonArray methods = new JsonArray();
        for (JsonElement element : checkout().getAsJsonArray("express_payments")) {
            JsonObject method = element.getAsJsonObject().deepCopy();
            method.addProperty("low_balance", method.get("current_balance").getAsDouble() < payable);
            methods.add(method);
        }
        JsonObject express = new JsonObject();
        express.add("payment_methods", methods);
        JsonObject out = new JsonObject();
        out.add("juspay_payment", juspay);
        out.add("foodpanda_payment", foodpanda);
        out.add("express_payment_details", express);
        return server.ok(out);
    }

    /** GET vouchers?vendor_id: the vouchers that the vendor takes, as PushVoucher. */
    private FoodApiServer.Reply vouchers(FoodApiServer.Req r) {
        JsonObject vendor = vendor(r.query.get("vendor_id"));
        JsonArray out = new JsonArray();
        for (JsonElement element : server.data().getAsJsonArray("vouchers")) {
            JsonObject voucher = element.getAsJsonObject();
            if (vendor != null && !"ApiVoucherNotApplicableException".equals(refusal(voucher, vendor, Double.MAX_VALUE))) {
                JsonObject push = new JsonObject();
                push.add("voucher", voucher.get("code"));
                push.add("title", voucher.get("code"));
                push.add("description", voucher.get("description"));
                push.addProperty("COD_Disabled", false);
                out.add(push);
            }
        }
        return server.ok(out);
    }

    /** GET vouchers/{code}/description: VoucherDescription, "CP" (percentage) or "CB" (amount). */
    private FoodApiServer.Reply voucherDescription(FoodApiServer.Req r) {
        JsonObject voucher = voucher(r.match.group(1));
        if (voucher == null) {
            return server.error(404, "ApiVoucherNotFoundException", String.format(checkout().get("voucher_unknown").getAsString(),
                    r.match.group(1)), "Unknown voucher " + r.match.group(1));
        }
        JsonObject out = new JsonObject();
        out.add("voucher_description", voucher.get("description"));
        out.addProperty("voucher_type", "amount".equals(voucher.get("discount_type").getAsString()) ? "CB" : "CP");
        out.add("value", voucher.get("value"));
        out.add("maximum_amount", voucher.get("maximum_discount"));
        return server.ok(out);
    }

    /**
     * POST orders: prices the cart again and keeps the order. Cash on delivery is placed at once; an express
     * instrument with enough balance pays it; otherwise the order waits for its payment, whose page the answer names.
     */
    private FoodApiServer.Reply placeOrder(FoodApiServer.Req r) {
        if (!account.signedIn(r)) {
            return account.unauthorized();
        }
        JsonObject request = new JsonParser().parse(r.body).getAsJsonObject();
        Object priced = price(request, true);
        if (priced instanceof FoodApiServer.Reply) {
            return (FoodApiServer.Reply) priced;
        }
        JsonObject cart = (JsonObject) priced;
        JsonObject vendor = vendor(cart.getAsJsonArray("vendor_cart").get(0).getAsJsonObject().get("vendor_id").getAsString());
        JsonObject paymentType = null;
        for (JsonElement type : vendor.getAsJsonArray("payment_types")) {
            if (request.has("payment_type_id") && type.getAsJsonObject().get("id").getAsString().equals(request.get("payment_type_id").getAsString())) {
                paymentType = type.getAsJsonObject();
            }
        }
        if (paymentType == null) {
            return server.error(400, "ApiPaymentTypeNotAvailableException", "This restaurant doesn't take this payment method",
                    "Vendor " + vendor.get("id") + " has no payment type " + request.get("payment_type_id"));
        }
        double payable = cart.get("payable_amount").getAsDouble();
        JsonObject instrument = instrument(request);
        boolean cash = "cod".equals(paymentType.get("payment_type_code").getAsString());
        boolean paid = payable == 0 || (instrument != null && instrument.get("current_balance").getAsDouble() >= payable);
        if (instrument != null && paid) {
            instrument.addProperty("current_balance", instrument.get("current_balance").getAsDouble() - payable);
        }

        JsonObject counter = checkout();
        int number = counter.get("next_order_number").getAsInt();
        counter.addProperty("next_order_number", number + 1);
        String code = counter.get("order_code_prefix").getAsString() + number;
        JsonObject order = new JsonObject();
        order.addProperty("code", code);
        order.add("vendor_id", vendor.get("id"));
        order.add("customer_id", customer().get("id"));
        order.add("customer_address_id", request.get("customer_address_id"));
        order.add("customer_comment", request.get("customer_comment"));
        order.add("payment_type_code", paymentType.get("payment_type_code"));
        order.add("products", cart.getAsJsonArray("vendor_cart").get(0).getAsJsonObject().get("products"));
        for (String key : new String[]{"subtotal", "delivery_fee", "vat_total", "voucher_total", "total_value", "credits_redeemed", "payable_amount"}) {
            order.add(key, cart.get(key));
        }
        order.add("voucher", cart.get("voucher"));
        order.addProperty("placed_at", Instant.now().toString());
        order.add("status_history", new JsonArray());
        checkout().getAsJsonArray("orders").add(order);
        setStatus(order, cash || paid ? "order_placed" : "payment_pending");
        if (cart.get("credits_redeemed").getAsDouble() > 0) {
            account.transaction("spend", cart.get("credits_redeemed").getAsDouble(), "Paid for order " + code);
        }

        JsonObject redirect = new JsonObject();
        redirect.addProperty("payment_status", cash ? "cod" : paid ? "paid" : "pending");
        if (!cash && !paid) {
            JsonObject parameters = new JsonObject();
            parameters.addProperty("order_id", code);
            parameters.addProperty("amount", String.format(Locale.ENGLISH, "%.2f", payable));
            parameters.add("key", server.data().getAsJsonObject("account").get("juspay_merchant_id"));
            parameters.addProperty("token", "session_" + Integer.toHexString(code.hashCode()));
            parameters.addProperty("txnid", code);
            redirect.addProperty("url", server.baseUrl() + "/pay/" + code);
            redirect.addProperty("method", "POST");
            redirect.add("parameters", parameters);
            redirect.add("pg_params", new JsonObject());
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("payable_total", payable);
        out.add("delivery_fee", cart.get("delivery_fee"));
        out.add("expected_delivery_duration", vendor.get("minimum_delivery_time"));
        out.addProperty("external_payment_url", cash || paid ? null : server.baseUrl() + "/pay/" + code);
        out.add("hosted_payment_page_redirect", redirect);
        return server.ok(out);
    }

    /** PUT orders/{code}/status-if-payment {status_transition_action: outdated}: an unpaid order is given up. */
    private FoodApiServer.Reply outdateOrder(FoodApiServer.Req r) {
        JsonObject order = order(r.match.group(1));
        if (!account.signedIn(r) || order == null) {
            return order == null ? unknownOrder(r.match.group(1)) : account.unauthorized();
        }
        if (!"payment_pending".equals(order.get("status").getAsString())) {
            return server.error(409, "ApiOrderStatusException", "This order can't be changed any more",
                    "Order " + order.get("code") + " is " + order.get("status"));
        }
        setStatus(order, new JsonParser().parse(r.body).getAsJsonObject().get("status_transition_action").getAsString());
        // the wallet's credits of an order that is not paid go back to the wallet
        if (order.get("credits_redeemed").getAsDouble() > 0) {
            account.transaction("earn", order.get("credits_redeemed").getAsDouble(), "Refund for order " + order.get("code").getAsString());
        }
        return server.ok(order.get("code"));
    }

    /**
     * POST orders/{code}/payment/confirm: PayResponse, "paid" once the order's payment went through, else "error".
     * The payment gateway's stand-in has no server side to report its charge: the app asks for this confirmation
     * when the gateway answered charged, so an order still waiting for its payment is taken as paid and placed.
     */
    private FoodApiServer.Reply confirmPayment(FoodApiServer.Req r) {
        JsonObject order = order(r.match.group(1));
        if (!account.signedIn(r) || order == null) {
            return order == null ? unknownOrder(r.match.group(1)) : account.unauthorized();
        }
        if ("payment_pending".equals(order.get("status").getAsString())) {
            setStatus(order, "order_placed");
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", Long.parseLong(order.get("code").getAsString().replaceAll("\\D", "")));
        out.addProperty("status", "order_placed".equals(order.get("status").getAsString()) ? "paid" : "error");
        out.add("payment_code", order.get("payment_type_code"));
        return server.ok(out);
    }

    private static void setStatus(JsonObject order, String status) {
        JsonObject entry = new JsonObject();
        entry.addProperty("status", status);
        entry.addProperty("at", Instant.now().toString());
        order.addProperty("status", status);
        order.getAsJsonArray("status_history").add(entry);
    }

    private FoodApiServer.Reply unknownOrder(String code) {
        return server.error(404, "ApiObjectNotFoundException", "Order not found", "Unknown order " + code);
    }

    /** The customer's express instrument that the order names, if any. */
    private JsonObject instrument(JsonObject request) {
        for (JsonElement element : checkout().getAsJsonArray("express_payments")) {
            if (request.has("instrument_id") && element.getAsJsonObject().get("id").getAsString().equals(request.get("instrument_id").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject order(String code) {
        for (JsonElement element : checkout().getAsJsonArray("orders")) {
            if (element.getAsJsonObject().get("code").getAsString().equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject voucher(String code) {
        for (JsonElement element : server.data().getAsJsonArray("vouchers")) {
            if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject vendor(String id) {
        for (JsonElement element : server.data().getAsJsonArray("vendors")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private JsonObject checkout() {
        return server.data().getAsJsonObject("checkout");
    }

    private JsonObject customer() {
        return server.data().getAsJsonObject("customer");
    }
}
