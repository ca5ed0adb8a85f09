// Stand-in for com.google.android.gms.tagmanager.DataLayer (Google Tag Manager): analytics is not rebuilt; pushes are kept locally only.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

/** Tag Manager data layer stand-in: keeps the last value pushed for each key; nothing is sent. */
public class DataLayer {
    private final Map<String, Object> values = new HashMap<>();

    public void push(String key, Object value) {
        synchronized (values) {
            values.put(key, value);
        }
    }

    public void push(Map<String, Object> update) {
        synchronized (values) {
            values.putAll(update);
        }
    }

    /** The last value pushed for {@code key}, or null. */
    public Object get(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }
}
