/*
 * Builds one cart line for each half_type ("A", "B" and none) from a Gson-parsed product and
 * variation, plus one choice with four options, and compares calculateProductTotal with totals
 * worked out by hand. Only the product's half_type differs between the three lines, so any change
 * in result comes from the half rule alone.
 */
package com.bravalia.foodpanda.android.util;

import static org.junit.Assert.assertEquals;

import com.bravalia.foodpanda.android.data.models.checkout.CartChoice;
import com.bravalia.foodpanda.android.data.models.checkout.CartOption;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.data.models.vendors.BaseCartChoice;
import com.bravalia.foodpanda.android.data.models.vendors.Option;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.ProductVariation;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** A cart line's price: (variation + full options + the two halves by the product's rule) x quantity. */
@RunWith(RobolectricTestRunner.class)
public class CartPriceCalculatorTest {

    /**
     * Traced for quantity 2: "A" averages the halves, (300 + 40 + 40) x 2 = 760; no half_type adds
     * both halves, (300 + 40 + 80) x 2 = 840; the -10 option is left out of all three.
     */
    @Test
    public void halvesFollowTheProductsRuleAndOnlyPricedOptionsCount() {
        // variation 300, a full option 40, halves 60 (left) and 20 (right), a negative option that doesn't count
        assertEquals((300 + 40 + (60 + 20) / 2.0) * 2, line("A"), 0.001);
        // Under "B" the halves add 60 rather than the average of 40 used under "A", giving 400 x 2
        // = 800.
        assertEquals((300 + 40 + 60) * 2, line("B"), 0.001);
        assertEquals((300 + 40 + 60 + 20) * 2, line(null), 0.001);
    }

    private static double line(String halfType) {
        Gson gson = new Gson();
        // A null half type parses an empty object, so the product has no half_type at all.
        Product product = gson.fromJson(halfType == null ? "{}" : "{\"half_type\":\"" + halfType + "\"}", Product.class);
        ProductVariation variation = gson.fromJson("{\"price\":300}", ProductVariation.class);
        CartChoice choice = new CartChoice(new BaseCartChoice());
        choice.getOptions().add(new CartOption(new Option(1, "Cheese", null, 40, 40), "full"));
        choice.getOptions().add(new CartOption(new Option(2, "Olives", null, 60, 60), "left"));
        choice.getOptions().add(new CartOption(new Option(3, "Corn", null, 20, 20), "right"));
        // A negative-priced option; the expected totals leave it out.
        choice.getOptions().add(new CartOption(new Option(4, "Less salt", null, -10, -10), "full"));
        return CartPriceCalculator.calculateProductTotal(
                new LocalShoppingCartProduct(product, variation, new ArrayList<>(Collections.singletonList(choice)), 2));
    }
}
