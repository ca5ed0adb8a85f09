/*
 * A Volley retry policy that gives each attempt a fixed timeout, 30000 ms by default, and never
 * retries.
 */
package com.lorvinor.login.network;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class TimeoutRetryPolicy implements RetryPolicy {

    private int timeoutMs;
    private int currentRetryCount;

    public TimeoutRetryPolicy() {
        this(30000);
    }

    public TimeoutRetryPolicy(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    @Override
    public int getCurrentTimeout() {
        return timeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        // Rethrowing ends the request on its first failure, so the retry count stays at zero and
        // Volley delivers the error.
        throw error;
    }

}
