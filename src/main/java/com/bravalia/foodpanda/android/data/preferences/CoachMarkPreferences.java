/*
 * Keeps three coach-mark flags in a separate private preferences file named "reloadConfiguration",
 * apart from the default preferences. Each flag reads true until false is stored, so every mark
 * counts as required by default. The home tab flag has only a getter in this class.
 */
package com.bravalia.foodpanda.android.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class CoachMarkPreferences {
    private static final String KEY_HOME_TAB_COACH_MARK_REQUIRED = "home_tab_coach_mark_reqiored";
    private static final String KEY_OFFER_TAB_COACH_MARK_REQUIRED = "offer_tab_coach_mark_required";
    private static final String KEY_IN_CART_COACH_MARK_REQUIRED = "in_cart_coach_mark_required";
    private final SharedPreferences preferences;

    public CoachMarkPreferences(Context context) {
        preferences = context.getSharedPreferences(
                "reloadConfiguration", Context.MODE_PRIVATE
        );
    }

    public boolean isHomeTabCoachMarkRequired() {
        return preferences.getBoolean(KEY_HOME_TAB_COACH_MARK_REQUIRED, true);
    }

    public boolean isOfferTabCoachMarkRequired() {
        return preferences.getBoolean(KEY_OFFER_TAB_COACH_MARK_REQUIRED, true);
    }

    /**
     * Storing false marks the offer tab mark as no longer required. The write is applied
     * asynchronously.
     */
    public void setOfferTabCoachMarkRequired(boolean isRequired) {
        preferences.edit().putBoolean(KEY_OFFER_TAB_COACH_MARK_REQUIRED, isRequired).apply();
    }

    public boolean isInCartCoachMarkRequired() {
        return preferences.getBoolean(KEY_IN_CART_COACH_MARK_REQUIRED, true);
    }

    /**
     * Stored under its own key, so clearing it leaves the other two flags unaffected.
     */
    public void setInCartCoachMarkRequired(boolean isRequired) {
        preferences.edit().putBoolean(KEY_IN_CART_COACH_MARK_REQUIRED, isRequired).apply();
    }
}
