/*
 * Owns a private preferences file named "past_selection_preferences". Callers read and write it
 * directly through getPreferences, and clear empties the whole file.
 */
package com.bravalia.foodpanda.android.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PastSelectionPreferences {
    private final SharedPreferences preferences;

    public PastSelectionPreferences(Context context) {
        preferences = context.getSharedPreferences("past_selection_preferences", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Removes only this file's keys. The default preferences are untouched.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
