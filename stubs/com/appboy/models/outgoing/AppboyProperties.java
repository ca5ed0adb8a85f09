// Stand-in for com.appboy.models.outgoing.AppboyProperties (Appboy/Braze event properties).
package com.appboy.models.outgoing;

import java.util.LinkedHashMap;
import java.util.Map;

/** Event properties stand-in: a plain key/value map. */
public class AppboyProperties {
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public AppboyProperties addProperty(String key, String value) {
        properties.put(key, value);
        return this;
    }

    public AppboyProperties addProperty(String key, int value) {
        properties.put(key, value);
        return this;
    }

    public AppboyProperties addProperty(String key, double value) {
        properties.put(key, value);
        return this;
    }
}
