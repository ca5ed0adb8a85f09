/*
 * Exercises home's profile tab against Host's local server. Each test starts the app and signs in
 * through signIn when it needs a customer. It then clicks a profile row and checks the screen or
 * intent that opens, the texts shown, the server's stored data or its request log. Sign-in
 * outcomes depend on the social token set on the host before the app starts. Switches such as the
 * one for the other sign-in screen are set in the server's data first.
 */
package com.bravalia.foodpanda.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.about.activities.AboutPageDetailActivity;
import com.bravalia.foodpanda.android.account.activities.ChangePasswordActivity;
import com.bravalia.foodpanda.android.account.activities.EditProfileActivity;
import com.bravalia.foodpanda.android.account.activities.FpWalletTransactionsActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.locator.activities.AddressListActivity;
import com.bravalia.foodpanda.android.login.activities.LoginActivity;
import com.bravalia.foodpanda.android.olaLogin.OlaFpLoginActivity;
import com.bravalia.foodpanda.android.orders.activities.PastOrdersActivity;

import in.juspay.godel.PaymentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The profile tab of home, signed out and signed in through the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProfileTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void signingInFromTheProfileTabShowsTheCustomer() throws Exception {
        // Without an argument the token is the one the server's account data holds, so the server
        // accepts the sign-in.
        host.setSocialToken();
        Activity home = signIn();

        // Waited for, since the profile fills in only after the sign-in answer arrives.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("asha.rao@example.com")));
        assertTrue(Host.visibleTexts(home).contains("+91 9876543210"));
        assertTrue(Host.visibleTexts(home).contains("Log out"));
    }

    @Test
    public void aRefusedTokenKeepsTheProfileSignedOut() throws Exception {
        // A token the server's account data does not hold, so the social login is refused.
        host.setSocialToken("fb-token-of-nobody");
        Activity home = signIn();

        // Shows the request was made, so the signed-out profile comes from the refusal and not
        // from a skipped sign-in.
        assertTrue(host.server.requests().stream().anyMatch(request -> request.startsWith("POST /country/social-login")));
        assertTrue(Host.visibleTexts(home).contains("Log in"));
        assertFalse(Host.visibleTexts(home).contains("Log out"));
    }

    @Test
    public void withOlaSignInOnTheProfileSignsInThroughItsScreen() throws Exception {
        // Set before the app starts, so the config fetched at launch turns the other sign-in
        // screen on.
        host.server.data().getAsJsonObject("app_config").addProperty("enable_ola_login", true);
        host.setSocialToken();
        Activity home = Host.home();
        home.findViewById(R.id.navigation_profile).performClick();
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Log in")));

        home.findViewById(R.id.itemView).performClick();
        Activity login = Host.follow(home);
        assertTrue(login instanceof OlaFpLoginActivity);
        // returnResult waits for the sign-in screen to finish and passes its result code and
        // intent back to home.
        Host.returnResult(home, login);

        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("asha.rao@example.com")));
    }

    @Test
    public void anEditedNameShowsOnTheProfile() throws Exception {
        host.setSocialToken();
        Activity home = signIn();
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Asha")));

        // Signed in, the same itemView row opens the profile editor instead of the sign-in screen.
        home.findViewById(R.id.itemView).performClick();
        Activity edit = Host.follow(home);
        assertTrue(edit instanceof EditProfileActivity);
        ((EditText) edit.findViewById(R.id.fullName)).setText("Asha Menon");
        edit.findViewById(R.id.saveChanges).performClick();
        Host.returnResult(home, edit);

        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Asha Menon")));
        // Checks that the save reached the server and was stored there, not only shown on the
        // profile.
        assertEquals("Asha Menon", host.server.data().getAsJsonObject("customer").get("first_name").getAsString());
    }

    @Test
    public void theWalletShowsItsBalanceAndEveryPageOfItsHistory() throws Exception {
        host.setSocialToken();
        Activity home = signIn();
        // The wallet row exists only once the signed-in profile is laid out; findViewById returns
        // null until then.
        assertTrue(Host.waitFor(() -> home.findViewById(R.id.fp_wallet) != null));

        home.findViewById(R.id.fp_wallet).performClick();
        Activity wallet = Host.follow(home);
        assertTrue(wallet instanceof FpWalletTransactionsActivity);

        // five transactions a page: the list's end asks for the second page, the last of the seven
        assertTrue(Host.waitFor(() -> Host.visibleTexts(wallet).contains("Welcome credits")));
        List<String> texts = Host.visibleTexts(wallet);
        assertTrue(texts.contains("\u20B9200"));
        assertTrue(texts.contains("Paid for order IN-7120"));
        // A debit is shown with a leading minus and a credit with a leading plus.
        assertTrue(texts.contains("- \u20B940"));
        assertTrue(texts.contains("+ \u20B975"));
        // The second page's request proves the list asked for more when its end was reached.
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
        // Logging out also clears the logged-in state that analytics reads.
        assertFalse(FoodpandaApplication.getAnalyticsHelper().isLoggedIn());
    }

    @Test
    public void changingThePasswordSendsAResetLinkAndAnUnknownEmailIsRefused() throws Exception {
        host.setSocialToken();
        Activity home = signIn();
        assertTrue(Host.waitFor(() -> home.findViewById(R.id.changePassword) != null));

        home.findViewById(R.id.changePassword).performClick();
        Activity password = Host.follow(home);
        assertTrue(password instanceof ChangePasswordActivity);
        password.findViewById(R.id.sendResetLink).performClick();
        // A successful reset closes the screen, and the toast names the customer's e-mail.
        assertTrue(Host.waitFor(password::isFinishing));
        assertEquals("A link to set a new password was sent to asha.rao@example.com", ShadowToast.getTextOfLatestToast());

        // Once the server's customer has another e-mail, the same reset request finds no account.
        host.server.data().getAsJsonObject("customer").addProperty("email", "asha@elsewhere.example");
        home.findViewById(R.id.changePassword).performClick();
        Activity again = Host.follow(home);
        again.findViewById(R.id.sendResetLink).performClick();
        // The toast is waited for because the answer arrives asynchronously; a refused request
        // leaves the screen open.
        assertTrue(Host.waitFor(() -> "There is no account with this e-mail address.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(again.isFinishing());
    }

    @Test
    public void aboutListsTheCmsPagesAndOpensOne() throws Exception {
        // No sign-in here: the about row is on the signed-out profile too.
        Activity home = Host.home();
        home.findViewById(R.id.navigation_profile).performClick();
        assertTrue(Host.waitFor(() -> home.findViewById(R.id.about_fp) != null));

        home.findViewById(R.id.about_fp).performClick();
        Activity about = Host.follow(home);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(about).contains("Privacy policy")));
        ArrayList<View> rows = new ArrayList<>();
        // The page rows are found by the text they show, and the first match is clicked.
        about.getWindow().getDecorView().findViewsWithText(rows, "Privacy policy", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        Activity page = Host.follow(about);

        assertTrue(page instanceof AboutPageDetailActivity);
        // The detail screen takes its title from the page that was clicked.
        assertEquals("Privacy policy", page.getTitle().toString());
    }

    @Test
    public void theProfileRowsOpenTheirScreens() throws Exception {
        host.setSocialToken();
        Activity home = signIn();
        // the profile asks for the Juspay customer token when it opens, signed in
        home.findViewById(R.id.navigation_restaurants).performClick();
        home.findViewById(R.id.navigation_profile).performClick();
        assertTrue(Host.waitFor(() -> home.findViewById(R.id.payments) != null));

        // The click is repeated inside waitFor because the payment screen starts only once the
        // customer token has arrived; peek leaves the intent for getNextStartedActivity below.
        assertTrue(Host.waitFor(() -> {
            home.findViewById(R.id.payments).performClick();
            return shadowOf(home).peekNextStartedActivity() != null;
        }));
        Intent payments = shadowOf(home).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payments.getComponent().getClassName());
        assertEquals("in.hyper.manage", payments.getStringExtra("service"));
        assertEquals("fp_9001", payments.getStringExtra("customerId"));
        // The customer id and token come from the server's data for the signed-in customer.
        assertTrue(payments.getStringExtra("customer_token").startsWith("tkn_"));

        home.findViewById(R.id.support).performClick();
        Activity support = Host.follow(home);
        // The support screen loads the self-help base URL with /home appended into its web view.
        assertEquals(host.server.baseUrl("self_help_url") + "/home",
                shadowOf((WebView) support.findViewById(R.id.webView)).getLastLoadedUrl());

        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", home.getPackageName(), null));
        // Robolectric's package manager resolves no intent by default, so an app-details settings
        // screen is registered for this intent before the click.
        ResolveInfo settingsScreen = new ResolveInfo();
        settingsScreen.activityInfo = new ActivityInfo();
        settingsScreen.activityInfo.packageName = "com.android.settings";
        settingsScreen.activityInfo.name = "AppDetails";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(settings, settingsScreen);
        home.findViewById(R.id.push_notification).performClick();
        // filterEquals compares action, data, type, component and categories but ignores extras.
        assertTrue(shadowOf(home).getNextStartedActivity().filterEquals(settings));

        home.findViewById(R.id.order_history).performClick();
        // Only the started intents are checked here; these screens are not opened.
        assertEquals(PastOrdersActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.addresses).performClick();
        assertEquals(AddressListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Home's profile tab, its sign-in row, the sign-in screen's answer back to the profile. */
    private static Activity signIn() throws Exception {
        Activity home = Host.home();
        home.findViewById(R.id.navigation_profile).performClick();
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Log in")));
        // Signed out, itemView is the sign-in row.
        home.findViewById(R.id.itemView).performClick();
        Activity login = Host.follow(home);
        // The sign-in screen takes the token set through setSocialToken, so the result depends on
        // it.
        assertTrue(login instanceof LoginActivity);
        // Home receives the result here, but each calling test waits itself for the profile to
        // update.
        Host.returnResult(home, login);
        return home;
    }
}
