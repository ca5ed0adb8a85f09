/*
 * Puts a customised Margherita in the cart through its product screen, then taps plus on the
 * Margherita row twice. After the first plus, the product screen starts a coach mark screen that
 * pages forward on Got it and closes on Skip. After the second plus, nothing further starts. The
 * test relies on the cart and the fact that the marks were shown both lasting between the two plus
 * taps on the same menu.
 */
package com.bravalia.foodpanda.android.vendorProducts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.coachMarks.activities.CoachMarkActivity;
import com.bravalia.foodpanda.android.util.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Adding a customised product that is already in the cart shows the cart's rows with coach marks over them,
 * once: "Got it" steps to the next mark, "Skip" closes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CoachMarkTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void theCartRowsComeWithCoachMarksOnce() throws Exception {
        Activity home = Host.home();
        Activity menu = VendorMenuTest.openVendor(home, "Bella Napoli Pizzeria");
        assertTrue(Host.waitFor(() -> Host.visibleTexts(menu).contains("Margherita")));
        addMargherita(menu);

        // "+" on the product now in the cart shows what is in the cart, and the coach marks over it
        Activity again = plusMargherita(menu);
        // The marks screen is started by the product screen that plus opened, so it is followed
        // from again and not from menu.
        Activity marks = Host.follow(again);
        assertTrue(marks instanceof CoachMarkActivity);
        String quantityMark = marks.getString(R.string.edit_quantity_coach_mark);
        String addMark = marks.getString(R.string.add_another_coach_mark);
        assertTrue(Host.visibleTexts(marks).contains(quantityMark));
        AddToCartTest.findText(marks.getWindow().getDecorView(), "Got it").performClick();
        ViewPager pages = marks.findViewById(R.id.viewPager);
        // Got it moves the pager from page 0 to page 1, which shows the add-another mark, and the
        // activity stays open.
        assertEquals(1, pages.getCurrentItem());
        assertTrue(Host.visibleTexts(marks).contains(addMark));
        assertFalse(marks.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // a next tap comes after the frame
        marks.findViewById(R.id.skip).performClick();
        assertTrue(marks.isFinishing());

        // the next time there are no marks
        again.finish();
        // Finishing again puts the menu back on top. The new product screen, third, starts
        // nothing: assertFalse means waitFor timed out with no activity requested, so the marks
        // appear only once.
        Activity third = plusMargherita(menu);
        assertFalse(Host.waitFor(() -> shadowOf(third).peekNextStartedActivity() != null));
    }

    private static void addMargherita(Activity menu) throws Exception {
        AddToCartTest.addButton(menu, "Margherita").performClick();
        Activity addProduct = Host.follow(menu);
        // Pausing the menu here and resuming it once the product screen finishes gives the menu
        // the pause and resume it would get while another activity covers it.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(menu);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(addProduct).contains("Regular 7 inch")));
        View size = AddToCartTest.findText(addProduct.getWindow().getDecorView(), "Regular 7 inch");
        // The size label has no listener of its own. The nearest ancestor that has one is the
        // option row.
        while (!size.hasOnClickListeners()) {
            size = (View) size.getParent();
        }
        size.performClick();
        // The button text is "Add item", two spaces, then 249 as CommonUtils.formatPrice formats
        // it. Any change to that format or spacing breaks this lookup.
        AddToCartTest.findText(addProduct.getWindow().getDecorView(), "Add item  " + CommonUtils.formatPrice(249)).performClick();
        assertTrue(addProduct.isFinishing());
        system.callActivityOnResume(menu);
    }

    private static Activity plusMargherita(Activity menu) throws Exception {
        // Customize disappears from the row once the product is in the cart. Waiting for that
        // means the row shows its quantity control before plus is looked up.
        assertTrue(Host.waitFor(() -> !Host.visibleTexts(menu).contains("Customize")));
        // plus is found inside the Margherita row's quantityButton, so no other product's control
        // is tapped.
        AddToCartTest.productRow(menu.getWindow().getDecorView(), "Margherita")
                .findViewById(R.id.quantityButton).findViewById(R.id.plus).performClick();
        Activity addProduct = Host.follow(menu);
        // Waiting for the product name confirms the new screen has loaded before the caller checks
        // what it starts next.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(addProduct).contains("Margherita")));
        return addProduct;
    }
}
