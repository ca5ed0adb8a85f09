package com.bravalia.foodpanda.android.split;

import android.text.TextUtils;

import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.fabric.FabricLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A/B experiment treatments ("on", "off", "VariationA", ...). A treatment stored in the app
 * preferences under "split_&lt;experiment&gt;" wins; otherwise the built-in default is used.
 */
public class SplitTreatments {

    public static final String ON = "on";
    public static final String OFF = "off";
    private static final String KEY_PREFIX = "split_";

    private static final Map<String, String> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("login_communication", OFF);
        DEFAULTS.put("dish_tags", ON);
        DEFAULTS.put("track_ride_new", OFF);
    }

    private SplitTreatments() {
    }

    /** Treatment of an experiment; never null ("off" for unknown experiments). */
    public static String getTreatment(String experiment) {
        String stored = FoodpandaApplication.getCartStorage() != null
                ? FoodpandaApplication.getCartStorage().getString(KEY_PREFIX + experiment, null) : null;
        if (!TextUtils.isEmpty(stored)) {
            return stored;
        }
        String value = DEFAULTS.get(experiment);
        return value != null ? value : OFF;
    }

    public static boolean isTreatmentOn(String experiment) {
        return ON.equalsIgnoreCase(getTreatment(experiment));
    }

    public static boolean isTreatmentOff(String experiment) {
        return OFF.equalsIgnoreCase(getTreatment(experiment));
    }

    /** Records a metric of the running experiments (e.g. the cart amount sent for payment). */
    public static void trackValue(String eventName, double value) {
        JSONObject params = new JSONObject();
        try {
            params.put("value", value);
            params.put("login_communication", getTreatment("login_communication"));
        } catch (JSONException ignored) {
        }
        FabricLogger.logEvent("split", "split", eventName, params);
    }
}
