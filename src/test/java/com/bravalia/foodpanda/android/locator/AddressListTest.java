/*
 * Walks the signed-in customer's address book under Robolectric. The addressList helper signs in
 * from home's profile tab and opens the address list, waiting for the two saved addresses HOME and
 * WORK; each test then adds, edits or deletes one. Each test checks the list's texts, and most
 * also check the rule server's stored data or request log. pinAndSave is public so that other
 * tests can add an address from their own screen; it returns the finished form, whose result the
 * caller hands back with Host.deliver.
 */
package com.bravalia.foodpanda.android.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.locator.activities.AddressListActivity;
import com.bravalia.foodpanda.android.locator.activities.EditAddressActivity;
import com.bravalia.foodpanda.android.locator.activities.LocateOnMapActivity;
import com.bravalia.foodpanda.android.locator.activities.NewAddressActivity;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The signed-in customer's addresses from the profile tab: add one on the map, edit one, delete one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AddressListTest {

    /**
     * These are the two addresses that the rule's server holds for the customer; addressList waits
     * for both, and HOME is the first row, the one that edit opens.
     */
    private static final String HOME = "4th Cross, 5th Block, Koramangala, Bengaluru 560034";
    private static final String WORK = "3rd Floor, 100 Feet Road, Indiranagar, Bengaluru 560038";

    @Rule
    public final Host host = new Host();

    @Before
    public void setUp() {
        // This runs before each test, so the sign-in inside addressList always starts with the
        // social token set.
        host.setSocialToken();
    }

    @Test
    public void aNewAddressPinnedOnTheMapIsSavedAndListed() throws Exception {
        Activity list = addressList();
        list.findViewById(R.id.addAddress).performClick();
        // Clicking addAddress opened the map, and pinAndSave returns the finished address form,
        // whose result is handed back to the list.
        Host.deliver(pinAndSave(list), list);
        // The new row joins house number, landmark and area line: "12, 1st Main" + "Near Forum
        // Mall" + "Koramangala, Bengaluru 560034".
        assertTrue(Host.waitFor(() -> Host.visibleTexts(list).contains("12, 1st Main, Near Forum Mall, Koramangala, Bengaluru 560034")));
        assertTrue(Host.visibleTexts(list).contains(HOME));
        // "Other" is the tag that pinAndSave picks with tagOther.
        assertTrue(Host.visibleTexts(list).contains("Other"));
    }

    @Test
    public void anEditedAddressShowsItsNewText() throws Exception {
        Activity list = addressList();
        Activity form = edit(list);
        ((EditText) form.findViewById(R.id.houseNo)).setText("Flat 5, 4th Cross");
        form.findViewById(R.id.saveAddress).performClick();

        // The form has to finish before its result can be delivered back to the list.
        assertTrue(Host.waitFor(form::isFinishing));
        Host.deliver(form, list);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(list).contains("Flat 5, 4th Cross, Koramangala, Bengaluru 560034")));
        // The first address's old text is gone, so the save replaced that row rather than adding a
        // new one.
        assertFalse(Host.visibleTexts(list).contains(HOME));
    }

    @Test
    public void anEmptyHouseNumberKeepsTheAddressScreenOpenWithItsError() throws Exception {
        Activity form = edit(addressList());
        EditText houseNo = form.findViewById(R.id.houseNo);
        // A value of only spaces is refused like an empty one, as the error asserted below shows.
        houseNo.setText("  ");
        form.findViewById(R.id.saveAddress).performClick();

        assertTrue(Host.waitFor(() -> houseNo.getError() != null));
        assertFalse(form.isFinishing());
        assertEquals(form.getString(R.string.enter_house_no), String.valueOf(houseNo.getError()));
        // No PUT reached the server, so the refused value stopped the save before any request was
        // sent.
        assertFalse(host.server.requests().stream().anyMatch(request -> request.startsWith("PUT")));
    }

    @Test
    public void aDeletedAddressLeavesTheList() throws Exception {
        Activity list = addressList();
        list.findViewById(R.id.deleteAddress).performClick();
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        // The delete first asks for confirmation in a dialog, and the positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

        assertTrue(Host.waitFor(() -> !Host.visibleTexts(list).contains(HOME)));
        assertTrue(Host.visibleTexts(list).contains(WORK));
        // The server's data went from two addresses to one, so the delete reached the server and
        // not just the list.
        assertEquals(1, host.server.data().getAsJsonObject("customer").getAsJsonArray("addresses").size());
    }

    @Test
    public void anAddressWithAnObjectInAFieldIsListed() throws Exception {
        // Puts a JSON object into the first address's delivery_instructions; the test passes if
        // addressList still finds both addresses listed.
        host.server.data().getAsJsonObject("customer").getAsJsonArray("addresses").get(0).getAsJsonObject()
                .add("delivery_instructions", new JsonParser().parse("{\"gate\": \"2\"}"));
        // The helper's own waits are the assertions here.
        addressList();
    }

    /** The map that the activity opened, pinned where the customer is, then the address form filled and saved. */
    public static Activity pinAndSave(Activity from) throws Exception {
        // The map is the activity that the calling screen started.
        Activity map = Host.follow(from);
        assertTrue(map instanceof LocateOnMapActivity);
        // The map shows the area line of the device position before the pin is confirmed.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(map).contains("Koramangala, Bengaluru 560034")));
        map.findViewById(R.id.confirmLocation).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(map).peekNextStartedActivity() != null));
        Activity form = Host.follow(map);
        assertTrue(form instanceof NewAddressActivity);
        // The form opens with its area field filled from the pinned location.
        assertEquals("Koramangala", ((EditText) form.findViewById(R.id.area)).getText().toString());
        ((EditText) form.findViewById(R.id.houseNo)).setText("12, 1st Main");
        ((EditText) form.findViewById(R.id.landmark)).setText("Near Forum Mall");
        form.findViewById(R.id.tagOther).performClick();
        form.findViewById(R.id.saveAddress).performClick();
        // The helper returns only after the form finishes, so the caller can deliver the form's
        // result.
        assertTrue(Host.waitFor(form::isFinishing));
        return form;
    }

    /** Signs in from home's profile tab and opens its addresses row, once the list shows the customer's two. */
    private static Activity addressList() throws Exception {
        Activity home = Host.home();
        home.findViewById(R.id.navigation_profile).performClick();
        // While signed out, the profile tab shows "Log in"; clicking itemView opens the login
        // screen, whose result is returned to home.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Log in")));
        home.findViewById(R.id.itemView).performClick();
        Host.returnResult(home, Host.follow(home));
        // The addresses row is waited for because it appears only after home has handled the
        // sign-in result.
        assertTrue(Host.waitFor(() -> home.findViewById(R.id.addresses) != null));

        home.findViewById(R.id.addresses).performClick();
        Activity list = Host.follow(home);
        assertTrue(list instanceof AddressListActivity);
        // Both addresses must be listed before the list is handed to a test, so every test starts
        // from two rows.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(list).contains(HOME) && Host.visibleTexts(list).contains(WORK)));
        return list;
    }

    /** The edit screen of the list's first address. */
    private static Activity edit(Activity list) throws Exception {
        // findViewById returns the first editAddress in the view tree, which is the first
        // address's row.
        list.findViewById(R.id.editAddress).performClick();
        Activity form = Host.follow(list);
        assertTrue(form instanceof EditAddressActivity);
        return form;
    }
}
