// Stands in for the Crave Pass web page (web-assets' crave-pass-android.html) that CravePassPopupWebActivity loads.
package com.bravalia.foodpanda.stubs.foodapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The page for a Crave Pass state (cp_status): states 3 to 5 ask the user to sign in or verify the phone to unlock
 * the pass, the others show the member's benefits. Its buttons call the app's FoodpandaNativeBridge.
 */
final class CravePassPage {

    private CravePassPage() {
    }

    static String html(JsonObject texts, String cpStatus) {
        boolean unlock = "3".equals(cpStatus) || "4".equals(cpStatus) || "5".equals(cpStatus);
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><body><h1>")
                .append(texts.get(unlock ? "unlock_title" : "member_title").getAsString()).append("</h1><ul>");
        for (JsonElement benefit : texts.getAsJsonArray("benefits")) {
            page.append("<li>").append(benefit.getAsString()).append("</li>");
        }
        return page.append("</ul>")
                .append(button("crave_pass_webview_cta_click", texts.get(unlock ? "unlock_button" : "member_button").getAsString()))
                .append(button("tnc_click", "Terms and conditions"))
                .append(button("crave_pass_webview_cta_close", "Close"))
                .append("</body></html>").toString();
    }

    private static String button(String action, String text) {
        return "<button onclick=\"FoodpandaNativeBridge.onAction('" + action + "')\">" + text + "</button>";
    }
}
