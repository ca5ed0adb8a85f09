/*
 * Wraps one Firebase Performance trace and records its lifecycle as an int: 0 when created, 1 when
 * started, 2 when ended. Both stop and discard end the trace and move it to 2. They differ only in
 * the is_discarded attribute, and discard also adds a discard_reason attribute.
 */
package com.bravalia.foodpanda.android.tracing;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PerfTrace {
    private Trace trace;
    private String name;
    private int state;

    public PerfTrace(String traceName) {
        this.trace = FirebasePerformance.getInstance().newTrace(traceName);
        this.name = traceName;
        this.state = 0;
    }

    public int getState() {
        return state;
    }

    private void setState(int state) {
        this.state = state;
    }

    public void start() {
        this.trace.start();
        setState(1);
    }

    public void stop() {
        this.trace.putAttribute("is_discarded", String.valueOf(false));
        this.trace.stop();
        setState(2);
    }

    public void discard(String discardReason) {
        this.trace.putAttribute("is_discarded", String.valueOf(true));
        this.trace.putAttribute("discard_reason", discardReason);
        this.trace.stop();
        setState(2);
    }

}
