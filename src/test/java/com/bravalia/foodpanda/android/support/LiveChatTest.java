package com.bravalia.foodpanda.android.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

/** J37: the help page of an order asks for the live chat through the bridge, and the chat opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LiveChatTest {

    private Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void theHelpPageOpensTheLiveChat() throws Exception {
        Host.home();
        ShadowSettings.setCanDrawOverlays(true);
        // as order tracking's "get help" opens it
        Intent help = new Intent(Host.app(), FoodpandaSupportActivity.class)
                .putExtra("extra_page", "home").putExtra("order_code", "ab12-cd34").putExtra("order_id", 7);
        Activity support = Robolectric.buildActivity(FoodpandaSupportActivity.class, help).setup().get();
        WebView webView = support.findViewById(R.id.webView);
        assertEquals(host.server.baseUrl("self_help_url") + "/home?order_code=ab12-cd34&order_id=7",
                shadowOf(webView).getLastLoadedUrl());

        NativeBridge bridge = (NativeBridge) shadowOf(webView).getJavascriptInterface("FoodpandaNativeBridge");
        bridge.onActionWithData("live_chat", "Order ab12-cd34 is late");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ZopimChatActivity.class.getName(), shadowOf(support).getNextStartedActivity().getComponent().getClassName());
    }
}
