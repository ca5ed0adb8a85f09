// Stand-in for com.google.firebase.perf.metrics.Trace (Firebase Performance Monitoring): nothing is reported.
package com.google.firebase.perf.metrics;

import java.util.HashMap;
import java.util.Map;

/** A named trace whose start/stop and attributes are kept locally only. */
public class Trace {
    private final String name;
    private final Map<String, String> attributes = new HashMap<>();

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
    }

    /**
     * Empty here; in Firebase Performance, stopping a started trace records its duration and
     * attributes for upload.
     */
    public void stop() {
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }
}
