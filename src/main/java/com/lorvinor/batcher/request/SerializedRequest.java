/*
 * Carries a serialized request: its id, URL, method, payload bytes, and a flag telling whether
 * those bytes are compressed.
 */
package com.lorvinor.batcher.request;

public class SerializedRequest {

    boolean isCompressed;
    String requestId;

    String url;

    String method;

    byte[] data;

    public SerializedRequest(String requestId, String url, String method, byte[] data, boolean isCompressed) {
        this.requestId = requestId;
        this.url = url;
        this.method = method;
        this.data = data;
        this.isCompressed = isCompressed;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Returns the stored array itself, so changes the caller makes show up in this object.
     */
    public byte[] getData() {
        return data;
    }

    public boolean isCompressed() {
        return isCompressed;
    }
}
