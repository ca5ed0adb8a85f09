/*
 * Adds a second outlet of vendor 2003 to the served data and ties both outlets to one chain
 * object. It then checks that home shows a single chain card for two outlets, that the card's
 * dialog lists both, and that tapping the second opens that outlet's own menu. setUp edits the
 * server's JSON before the test opens home, so home loads the altered data. chainDialog searches
 * the child fragments of home's fragments, because the dialog is found there and not in the
 * activity's own manager.
 */
package com.bravalia.foodpanda.android.vendorProducts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;
import com.bravalia.foodpanda.android.vendorProducts.fragments.ChainVendorInfoDialogFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Two open outlets of one chain show as one card on home; it lists the outlets, and the one picked opens its menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChainOutletsTest {

    @Rule
    public final Host host = new Host();

    @Before
    public void setUp() {
        // a second Dosa Corner outlet, in Indiranagar, and the chain they share
        JsonArray vendors = host.server.data().getAsJsonArray("vendors");
        JsonObject chain = new JsonObject();
        chain.addProperty("id", 31);
        chain.addProperty("name", "Dosa Corner");
        for (JsonElement vendor : vendors) {
            if (vendor.getAsJsonObject().get("id").getAsInt() == 2003) {
                // deepCopy lets the id, address and menu edits change only the new outlet, leaving
                // the vendor 2003 entry as it was. The one chain object is then added to both
                // entries.
                JsonObject outlet = vendor.getAsJsonObject().deepCopy();
                outlet.addProperty("id", 2006);
                outlet.addProperty("address", "100 Feet Road, Indiranagar");
                // Removing the first category of the first menu makes the outlet's menu differ.
                // The test later tells the two menus apart by Idli Vada Combo being present and
                // Masala Dosa absent.
                outlet.getAsJsonArray("menus").get(0).getAsJsonObject().getAsJsonArray("menu_categories").remove(0);
                vendor.getAsJsonObject().add("chain", chain);
                outlet.add("chain", chain);
                vendors.add(outlet);
                // Breaking here is required. Gson's JsonArray is backed by an ArrayList, so taking
                // another element after the add would throw ConcurrentModificationException.
                break;
            }
        }
    }

    @Test
    public void aChainCardOpensTheMenuOfTheOutletPicked() throws Exception {
        Activity home = Host.home();
        View card = VendorMenuTest.find(home.getWindow().getDecorView(), "Dosa Corner");
        // After setUp the chain card counts two outlets.
        assertTrue(Host.visibleTexts(home).contains("2 outlets near you"));
        // The name text takes no clicks, so the walk climbs through the parents to the first
        // clickable view, which is the card.
        while (!card.isClickable()) {
            card = (View) card.getParent();
        }
        card.performClick();

        // The dialog appears through a fragment transaction, so the test polls for it. chainDialog
        // returns null until the dialog exists.
        assertTrue(Host.waitFor(() -> chainDialog(home) != null));
        DialogFragment dialog = chainDialog(home);
        RecyclerView outlets = (RecyclerView) dialog.getDialog().findViewById(R.id.chainList);
        // Rows bind after layout, so their count is polled. Row 1 is the appended Indiranagar
        // outlet, which the address check confirms.
        assertTrue(Host.waitFor(() -> outlets.getChildCount() == 2));
        View indiranagar = outlets.getChildAt(1);
        assertTrue(((TextView) indiranagar.findViewById(R.id.vendorAddress)).getText().toString().contains("Indiranagar"));
        indiranagar.performClick();

        Activity menu = Host.follow(home);
        assertTrue(menu instanceof VendorProductsActivity);
        // The vendor id 2006 proves the menu belongs to the new outlet and not to the original
        // 2003.
        assertEquals(2006, ((VendorProductsActivity) menu).getVendor().id);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(menu).contains("Idli Vada Combo")
                && !Host.visibleTexts(menu).contains("Masala Dosa")));
    }

    /** The chain dialog that home's listing shows. */
    private static DialogFragment chainDialog(Activity home) {
        // Only one level of child fragments is searched. A dialog fragment whose getDialog() is
        // still null is skipped, so waitFor keeps polling until the dialog is actually showing.
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof ChainVendorInfoDialogFragment && ((DialogFragment) child).getDialog() != null) {
                    return (DialogFragment) child;
                }
            }
        }
        return null;
    }
}
