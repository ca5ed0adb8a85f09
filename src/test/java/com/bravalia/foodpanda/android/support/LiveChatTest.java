/*
 * Signs the customer in through the profile tab, opens the order help page the way order tracking
 * does, and calls the page's native bridge directly with a "live_chat" action. The test then
 * checks that the chat activity is the next one started and that the chat's static visitor info
 * carries the signed-in customer's name, email and phone, plus the action's data as the note.
 * Sign-in has to come first, because the visitor details are read from the signed-in customer.
 */
package com.bravalia.foodpanda.android.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/** The help page of an order asks for the live chat through the bridge, and the chat opens with the signed-in customer's details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LiveChatTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void theHelpPageOpensTheLiveChatWithTheCustomersDetails() throws Exception {
        host.setSocialToken();
        Activity home = Host.home();
        home.findViewById(R.id.navigation_profile).performClick();
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Log in")));
        // The profile item opens the login screen; returnResult hands that screen's result back to
        // home, and "Log out" appearing shows the sign-in took effect.
        home.findViewById(R.id.itemView).performClick();
        Host.returnResult(home, Host.follow(home));
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Log out")));
        ShadowSettings.setCanDrawOverlays(true);
        // as order tracking's "get help" opens it
        Intent help = new Intent(Host.app(), FoodpandaSupportActivity.class)
                .putExtra("extra_page", "home").putExtra("order_code", "ab12-cd34").putExtra("order_id", 7);
        Activity support = Host.start(FoodpandaSupportActivity.class, help).get();
        WebView webView = support.findViewById(R.id.webView);
        // The expected URL is the server's self_help_url base, then "/" plus extra_page, then the
        // order code and id as query parameters: "home", "ab12-cd34" and 7 give
        // ".../home?order_code=ab12-cd34&order_id=7".
        assertEquals(host.server.baseUrl("self_help_url") + "/home?order_code=ab12-cd34&order_id=7",
                shadowOf(webView).getLastLoadedUrl());

        // The bridge is taken from the WebView under its JavaScript name, so the call reaches the
        // same object that page script would call.
        NativeBridge bridge = (NativeBridge) shadowOf(webView).getJavascriptInterface("FoodpandaNativeBridge");
        bridge.onActionWithData("live_chat", "Order ab12-cd34 is late");
        // Runs whatever the bridge call queued on the main thread, so the chat start is recorded
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ZopimChatActivity.class.getName(), shadowOf(support).getNextStartedActivity().getComponent().getClassName());
        // the chat stand-in keeps the visitor info that LiveChatHelper gives it
        Object visitor = ReflectionHelpers.getStaticField(ZopimChat.class, "visitorInfo");
        assertEquals("Rao", ReflectionHelpers.getField(visitor, "name"));
        assertEquals("asha.rao@example.com", ReflectionHelpers.getField(visitor, "email"));
        assertEquals("9876543210", ReflectionHelpers.getField(visitor, "phoneNumber"));
        // The data string passed with the action becomes the visitor's note unchanged.
        assertEquals("Order ab12-cd34 is late", ReflectionHelpers.getField(visitor, "note"));
    }
}
