package com.bravalia.foodpanda.android.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.login.activities.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J31/J33: the profile tab of home, signed out and signed in through the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProfileTest {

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
    public void signingInFromTheProfileTabShowsTheCustomer() throws Exception {
        host.setSocialToken();
        Activity home = signIn();

        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("asha.rao@example.com")));
        assertTrue(Host.visibleTexts(home).contains("+91 9876543210"));
        assertTrue(Host.visibleTexts(home).contains("Log out"));
    }

    @Test
    public void aRefusedTokenKeepsTheProfileSignedOut() throws Exception {
        host.setSocialToken("fb-token-of-nobody");
        Activity home = signIn();

        assertTrue(host.server.requests().stream().anyMatch(request -> request.startsWith("POST /country/social-login")));
        assertTrue(Host.visibleTexts(home).contains("Log in"));
        assertFalse(Host.visibleTexts(home).contains("Log out"));
    }

    /** Home's profile tab, its sign-in row, the sign-in screen's answer back to the profile. */
    private static Activity signIn() throws Exception {
        Activity home = Host.home();
        home.findViewById(R.id.navigation_profile).performClick();
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Log in")));
        home.findViewById(R.id.itemView).performClick();
        Activity login = Host.follow(home);
        assertTrue(login instanceof LoginActivity);
        Host.returnResult(home, login);
        return home;
    }
}
