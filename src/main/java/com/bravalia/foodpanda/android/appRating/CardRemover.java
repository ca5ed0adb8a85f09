/*
 * Single-method callback that AppRatingHelper fills with a ViewGroup's removeAllViews to clear the
 * rating card.
 */
package com.bravalia.foodpanda.android.appRating;

public interface CardRemover {
    void remove();
}
