package com.bravalia.foodpanda.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.account.activities.EditProfileActivity;
import com.bravalia.foodpanda.android.account.activities.FpWalletTransactionsActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.login.activities.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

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

    @Test
    public void anEditedNameShowsOnTheProfile() throws Exception {
        host.setSocialToken();
        Activity home = signIn();
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Asha")));

        home.findViewById(R.id.itemView).performClick();
        Activity edit = Host.follow(home);
        assertTrue(edit instanceof EditProfileActivity);
        ((EditText) edit.findViewById(R.id.fullName)).setText("Asha Menon");
        edit.findViewById(R.id.saveChanges).performClick();
        Host.returnResult(home, edit);

        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Asha Menon")));
        assertEquals("Asha Menon", host.server.data().getAsJsonObject("customer").get("first_name").getAsString());
    }

    @Test
    public void theWalletShowsItsBalanceAndEveryPageOfItsHistory() throws Exception {
        host.setSocialToken();
        Activity home = signIn();
        assertTrue(Host.waitFor(() -> home.findViewById(R.id.fp_wallet) != null));

        home.findViewById(R.id.fp_wallet).performClick();
        Activity wallet = Host.follow(home);
        assertTrue(wallet instanceof FpWalletTransactionsActivity);

        // five transactions a page: the list's end asks for the second page, the last of the seven
        assertTrue(Host.waitFor(() -> Host.visibleTexts(wallet).contains("Welcome credits")));
        List<String> texts = Host.visibleTexts(wallet);
        assertTrue(texts.contains("\u20B9200"));
        assertTrue(texts.contains("Paid for order IN-7120"));
        assertTrue(texts.contains("- \u20B940"));
        assertTrue(texts.contains("+ \u20B975"));
        assertTrue(host.server.requests().stream().anyMatch(request -> request.endsWith("/wallet/transactions?page_key=2")));
    }

    @Test
    public void loggingOutShowsTheSignedOutProfile() throws Exception {
        host.setSocialToken();
        Activity home = signIn();
        assertTrue(Host.waitFor(() -> home.findViewById(R.id.log_out) != null));

        home.findViewById(R.id.log_out).performClick();

        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Log in")));
        assertFalse(Host.visibleTexts(home).contains("asha.rao@example.com"));
        assertFalse(FoodpandaApplication.getAnalyticsHelper().isLoggedIn());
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
