/*
 * Pairs a request id with whether the request succeeded; both values are fixed at construction, as
 * there are no setters.
 */
package com.lorvinor.callback;

/**
 * Result of a synchronous server request
 */

public class SyncResult {

    String requestId;

    boolean isSuccessful;

    public SyncResult(String requestId, boolean isSuccessful) {
        this.requestId = requestId;
        this.isSuccessful = isSuccessful;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }
}
