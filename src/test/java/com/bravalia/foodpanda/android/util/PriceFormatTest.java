/*
 * Checks CommonUtils.formatPrice, first with the default country configuration and then after
 * swapping in a configuration parsed from JSON. The swap goes through the application's country
 * data, so every later formatPrice call in the run uses it.
 */
package com.bravalia.foodpanda.android.util;

import static org.junit.Assert.assertEquals;

import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Prices as the country's configuration formats them. */
@RunWith(RobolectricTestRunner.class)
public class PriceFormatTest {

    @Test
    public void wholeRupeesHaveNoDecimalsAndGroupThousands() {
        // Default: symbol first, comma thousands separator, no decimals for 1250.
        assertEquals("\u20B91,250", CommonUtils.formatPrice(1250));
    }

    @Test
    public void theCountrysDigitsSeparatorsAndSymbolPositionApply() {
        ApiConfiguration config = new Gson().fromJson("{\"number_of_decimal_digits\":2,\"decimal_separator\":\",\","
                + "\"thousands_separator\":\".\",\"currency_symbol_position\":\"right\"}", ApiConfiguration.class);
        FoodpandaApplication.getAnalyticsHelper().getCountryData().setApiConfiguration(config);

        assertEquals("1.234,50 \u20B9", CommonUtils.formatPrice(1234.5));
        // A whole amount drops its decimals even though the configuration asks for two.
        assertEquals("1.234 \u20B9", CommonUtils.formatPrice(1234));
    }
}
