/*
 * Checks that a whitelisted guest is shown the Crave Pass popup from home, and that the popup's
 * buttons reach the app through its JavaScript bridge. The test does not use the WebView's
 * rendering. It reads the page's HTML from the URL the WebView last loaded, pulls each button's
 * action string out of that markup, and calls the bridge with it. It then idles the main looper
 * and checks the next activity the popup started.
 */
package com.bravalia.foodpanda.android.cravepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.about.activities.AboutPageDetailActivity;
import com.bravalia.foodpanda.android.login.activities.LoginActivity;
import com.bravalia.foodpanda.android.support.NativeBridge;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Home opens the Crave Pass page for a whitelisted device; the page's buttons reach the app through its
 * JavaScript bridge: unlocking asks the guest to sign in, the terms open the T&amp;C.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CravePassTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void thePassPageLeadsAGuestToSignInAndToTheTerms() throws Exception {
        // The flag is set on the first guest segment in the host server's data before home is
        // created, so home's first load is served with it.
        host.server.data().getAsJsonObject("crave_pass").getAsJsonObject("guest_segment_status")
                .getAsJsonArray("segments").get(0).getAsJsonObject().addProperty("is_device_whitelisted", true);

        Activity home = Host.home();
        Activity popup = Host.follow(home);
        assertTrue(popup instanceof CravePassPopupWebActivity);
        WebView webView = popup.findViewById(R.id.webView);
        // The HTML is fetched again from the URL the WebView was last asked to load, so the test
        // can read the button markup directly.
        String page = fetch(shadowOf(webView).getLastLoadedUrl());
        assertTrue(page.contains("Unlock Crave Pass benefits"));
        // This is the object registered under the name the page's script calls, so calling it here
        // does what a button tap would.
        NativeBridge bridge = (NativeBridge) shadowOf(webView).getJavascriptInterface("FoodpandaNativeBridge");

        // The action string is taken from the page rather than written into the test, so the test
        // follows whatever the button passes.
        bridge.onAction(actionOf(page, "Sign in to unlock"));
        // Idling the main looper runs the work the bridge call posted before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the queue, so the later check sees only
        // the intent started by the terms button.
        Intent signIn = shadowOf(popup).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue(signIn.getBooleanExtra("sms_verification_needed", false));

        bridge.onAction(actionOf(page, "Terms and conditions"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent terms = shadowOf(popup).getNextStartedActivity();
        assertEquals(AboutPageDetailActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getBooleanExtra("fetch_content", false));
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The "\A" delimiter matches only at the start of the input, so next() returns the
            // whole stream as one token.
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** The bridge action that the page's button of this label calls. */
    private static String actionOf(String page, String label) {
        // For markup such as onAction('open_terms')">Terms and conditions< group 1 is open_terms.
        // The label is quoted so its characters match literally.
        Matcher matcher = Pattern.compile("onAction\\('([^']+)'\\)\">" + Pattern.quote(label) + "<").matcher(page);
        // If the label is not found, the assertion fails with the label as its message.
        assertTrue(label, matcher.find());
        return matcher.group(1);
    }
}
