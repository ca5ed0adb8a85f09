package com.bravalia.foodpanda.android.util;

import android.text.TextUtils;

import com.bravalia.foodpanda.android.data.models.checkout.CartChoice;
import com.bravalia.foodpanda.android.data.models.checkout.CartOption;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;

import java.util.ArrayList;

/**
 * Utility class that handles price calculations
 */
public class CartPriceCalculator {
    /**
     * Each choice adds its full-option prices plus its left and right halves combined by
     * optionRule. Null choices give 0.0.
     */
    private static double calculateChoicesTotal(ArrayList<CartChoice> choices, String optionRule) {
        double choicesTotal = 0.0;

        if (choices != null) {
            int choiceCount = choices.size();
            for (int choiceIndex = 0; choiceIndex < choiceCount; choiceIndex++) {
                CartChoice option = choices.get(choiceIndex);

                // Only the left and right halves go through the rule; full options are always
                // added unchanged.
                double leftPriceTotal = sumOptionPrices(option.getLeftOptions());
                choicesTotal = choicesTotal + sumOptionPrices(option.getFullOptions()) +
                        combinePrices(leftPriceTotal, sumOptionPrices(option.getRightOptions()), optionRule);
            }
        }

        return choicesTotal;
    }

    /**
     * The rule is compared ignoring case. With halves of 4 and 6, rule "A" gives 5, rule "B" gives
     * 6, and an empty or any other rule gives 10.
     */
    private static double combinePrices(double leftPriceTotal, double rightPriceTotal, String optionRule) {
        double combinedPrice;

        combinedPrice = leftPriceTotal + rightPriceTotal;

        if (!TextUtils.isEmpty(optionRule)) {
            if ("A".equalsIgnoreCase(optionRule)) {
                //div by 2
                combinedPrice = (leftPriceTotal + rightPriceTotal) / 2;

            } else if ("B".equalsIgnoreCase(optionRule)) {
                //get bigger
                combinedPrice = Math.max(leftPriceTotal, rightPriceTotal); //return the bigger one
            }
        }
        return combinedPrice;
    }


    /**
     * Utility method that loops through the option list and adds the prices for the options that have price > 0
     */
    private static double sumOptionPrices(ArrayList<CartOption> options) {
        double sum = 0.0;

        if (options != null) {
            for (CartOption option : options) {
                // Zero and negative prices are skipped, so an option can never lower the sum.
                sum = (option.price > 0) ? sum + option.price : sum;
            }
        }

        return sum;
    }

    /**
     * Returns the fully accumulated price for a product shopping cart entry including choices
     *
     * @param product shopping cart entry
     * @return price of the entry
     */
    public static double calculateProductTotal(LocalShoppingCartProduct product) {
        // (price + choices) * quantity
        return (calculateChoicesTotal(product.getChoices(), product.getProduct().halfType) + product.getVariation().price) * product.getQuantity();
    }

    /**
     * Returns the price/unit including choice prices price
     *
     * @param product the shopping cart entry to be priced
     * @return the price for one unit of the product including choices (price/unit)
     */
    public static double calculateUnitPrice(LocalShoppingCartProduct product) {
        return calculateChoicesTotal(product.getChoices(), product.getProduct().halfType) + product.getVariation().price;
    }

    /**
     * Returns the discounted price for x quantity of the product, including choice prices
     *
     * @param product the shopping cart entry
     * @return the final discounted price of the entry
     */
    public static double calculateDiscountedTotal(LocalShoppingCartProduct product) {
        double discount = product.getVariation().discountedPrice;
        // A discounted price of zero or below returns 0.0 instead of a total. Otherwise choices
        // are added to the discounted price, not the regular one, and then multiplied by quantity.
        return !(discount <= 0) ? ((calculateChoicesTotal(product.getChoices(), product.getProduct().halfType) + discount) * product.getQuantity()) : 0.0;
    }
}
