// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf.FirebasePerformance): traces are not reported.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

/** Performance-monitoring stand-in: hands out traces that report nowhere. */
public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String traceName) {
        return new Trace(traceName);
    }
}
