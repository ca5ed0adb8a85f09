// Stands in for the food API's account endpoints (sign-in, profile, password, wallet, CMS, Juspay token), from data.json.
package com.bravalia.foodpanda.stubs.foodapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * The customer's endpoints, computed from data.json's {@code customer} and {@code account}. Signed-in calls must
 * carry "Authorization: Bearer" with the customer's token.access_token; others are answered 401.
 */
final class AccountApi {

    private final FoodApiServer server;

    AccountApi(FoodApiServer server) {
        this.server = server;
    }

    void routes() {
        server.route("POST", "/social-login", this::socialLogin);
        server.route("PUT", "/customers", this::editProfile);
        server.route("GET", "/customers/forgot_password/([^/]+)", this::forgotPassword);
        server.route("GET", "/wallet/balance", this::walletBalance);
        server.route("GET", "/wallet/transactions", this::walletTransactions);
        server.route("GET", "/cms", r -> server.ok(account().get("cms_pages")));
        server.route("POST", "/handle-deep-payment/customer-token/juspay_seamless", this::juspaySeamless);
    }

    /** POST social-login {social_token, platform}: the customer with its token for the account's social token. */
    private FoodApiServer.Reply socialLogin(FoodApiServer.Req r) {
        JsonObject request = new JsonParser().parse(r.body).getAsJsonObject();
        JsonElement token = request.get("social_token");
        if (token == null || !token.getAsString().equals(account().get("social_token").getAsString())) {
            return server.error(401, "ApiInvalidSocialTokenException", "We couldn't log you in. Please try again.",
                    "No customer for social token " + token);
        }
        return server.ok(customer());
    }

    /** PUT customers {first_name, last_name, email, mobile_number}: the fields given replace the customer's. */
    private FoodApiServer.Reply editProfile(FoodApiServer.Req r) {
        if (!signedIn(r)) {
            return unauthorized();
        }
        JsonObject request = new JsonParser().parse(r.body).getAsJsonObject();
        for (String key : new String[]{"first_name", "last_name", "email", "mobile_number"}) {
            if (request.has(key)) {
                customer().add(key, request.get(key));
            }
        }
        return server.ok(customer());
    }

    /** GET customers/forgot_password/{email}: true for the customer's e-mail, an error for any other. */
    private FoodApiServer.Reply forgotPassword(FoodApiServer.Req r) {
        String email = r.match.group(1);
        if (!email.equalsIgnoreCase(customer().get("email").getAsString())) {
            return server.error(404, "ApiObjectNotFoundException", "There is no account with this e-mail address.",
                    "No customer with e-mail " + email);
        }
        return server.ok(new JsonPrimitive(true));
    }

    /** GET wallet/balance: FpWalletCredits, the sum of the transactions (spends taken off). */
    private FoodApiServer.Reply walletBalance(FoodApiServer.Req r) {
        if (!signedIn(r)) {
            return unauthorized();
        }
        JsonObject out = new JsonObject();
        out.addProperty("confirmed_credits", balance());
        return server.ok(out);
    }

    /** GET wallet/transactions[?page_key]: one page (1 when no key) of the transactions, with the next page's key. */
    private FoodApiServer.Reply walletTransactions(FoodApiServer.Req r) {
        if (!signedIn(r)) {
            return unauthorized();
        }
        JsonArray all = account().getAsJsonArray("wallet_transactions");
        int size = account().get("wallet_page_size").getAsInt();
        int page = Math.max(1, r.intQuery("page_key", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            items.add(all.get(i));
        }
        boolean hasNext = page * size < all.size();
        JsonObject out = new JsonObject();
        out.addProperty("confirmed_credits", balance());
        out.addProperty("page_key", hasNext ? page + 1 : 0);
        out.addProperty("has_next_page", hasNext);
        out.add("items", items);
        return server.ok(out);
    }

    /** POST handle-deep-payment/customer-token/juspay_seamless: the customer's Juspay id and token. */
    private FoodApiServer.Reply juspaySeamless(FoodApiServer.Req r) {
        if (!signedIn(r)) {
            return unauthorized();
        }
        String customerId = "fp_" + customer().get("id").getAsString();
        JsonObject out = new JsonObject();
        out.add("merchant_id", account().get("juspay_merchant_id"));
        out.addProperty("customer_id", customerId);
        out.addProperty("customer_token", "tkn_" + Integer.toHexString((customerId + accessToken()).hashCode()));
        return server.ok(out);
    }

    double balance() {
        double balance = 0;
        for (JsonElement element : account().getAsJsonArray("wallet_transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            double amount = transaction.get("amount").getAsDouble();
            balance += "spend".equals(transaction.get("type").getAsString()) ? -amount : amount;
        }
        return balance;
    }

    boolean signedIn(FoodApiServer.Req r) {
        return ("Bearer " + accessToken()).equals(r.headers.getFirst("Authorization"));
    }

    FoodApiServer.Reply unauthorized() {
        return server.error(401, "ApiUnauthorizedException", "Please log in again.", "Missing or unknown access token");
    }

    /** A payment from the wallet ("spend") or credits given to it ("earn"), newest first among its transactions. */
    void transaction(String type, double amount, String description) {
        JsonObject transaction = new JsonObject();
        transaction.addProperty("type", type);
        transaction.addProperty("amount", amount);
        transaction.addProperty("transaction_time", java.time.LocalDateTime.now().toString().substring(0, 16).replace('T', ' '));
        transaction.addProperty("description", description);
        JsonArray transactions = new JsonArray();
        transactions.add(transaction);
        transactions.addAll(account().getAsJsonArray("wallet_transactions"));
        account().add("wallet_transactions", transactions);
    }

    private String accessToken() {
        return customer().getAsJsonObject("token").get("access_token").getAsString();
    }

    private JsonObject customer() {
        return server.data().getAsJsonObject("customer");
    }

    private JsonObject account() {
        return server.data().getAsJsonObject("account");
    }
}
