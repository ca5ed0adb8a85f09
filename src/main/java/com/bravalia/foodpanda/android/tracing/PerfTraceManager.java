/*
 * Keeps a process-wide map of named PerfTrace objects, with the single instance created lazily
 * behind a double-checked lock. startTrace creates and starts a fresh trace unless one with that
 * name is already running, so a second start is ignored. stop and discard end the trace and drop
 * it from the map, so the next start for that name begins a new trace. Both do nothing for a name
 * with no entry.
 */
package com.bravalia.foodpanda.android.tracing;

import java.util.HashMap;

@SuppressWarnings({"NullableProblems", "UnusedParameters"})
public class PerfTraceManager {
    private static PerfTraceManager instance;
    private final String appLaunchTraceName;
    private HashMap<String, PerfTrace> traces;

    private PerfTraceManager() {
        appLaunchTraceName = "app_launch_time";
        traces = new HashMap<>();
    }

    public static PerfTraceManager getInstance() {
        if (instance == null)
            synchronized (PerfTraceManager.class) {
                if (instance == null)
                    instance = new PerfTraceManager();
            }
        return instance;
    }

    // The app launch helpers route through the generic methods under the fixed name
    // "app_launch_time".
    public void startAppLaunchTrace() {
        startTrace(appLaunchTraceName);
    }

    public void stopAppLaunchTrace() {
        stopTrace(appLaunchTraceName);
    }

    public void discardAppLaunchTrace(String discardReason) {
        discardTrace(appLaunchTraceName, discardReason);
    }

    public void startTrace(String traceName) {
        // Only a missing entry or one not in state 1 gets replaced. A running trace keeps its
        // original start time.
        if (traces.get(traceName) == null || traces.get(traceName).getState() != 1) {
            traces.put(traceName, new PerfTrace(traceName));
            traces.get(traceName).start();
        }
    }

    public void stopTrace(String traceName) {
        if (traces.get(traceName) != null) {
            traces.get(traceName).stop();
            // Removing the entry after ending it keeps a later stop or discard for the same name
            // from ending the trace twice.
            traces.remove(traceName);
        }
    }

    public void discardTrace(String traceName, String discardReason) {
        if (traces.get(traceName) != null) {
            traces.get(traceName).discard(discardReason);
            traces.remove(traceName);
        }
    }
}
