package com.bravalia.foodpanda.android.analytics;

import android.os.AsyncTask;

import com.google.android.gms.tagmanager.DataLayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Pushes one analytics event to the Tag Manager data layer off the main thread.
 * Arguments: the event name (String) and its parameters (Map&lt;String, Object&gt;).
 */
class EventTask extends AsyncTask<Object, Void, Void> {

    @Override
    @SuppressWarnings("unchecked")
    protected Void doInBackground(Object... args) {
        if (args == null || args.length < 2 || !(args[0] instanceof String) || !(args[1] instanceof Map)) {
            return null;
        }
        Map<String, Object> update = new HashMap<>((Map<String, Object>) args[1]);
        update.put("event", args[0]);
        DataLayer dataLayer = AnalyticsTracker.getContainer();
        if (dataLayer != null) {
            dataLayer.push(update);
        }
        return null;
    }
}
