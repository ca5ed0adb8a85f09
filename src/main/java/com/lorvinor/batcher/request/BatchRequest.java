/*
 * Holds one request waiting in the batcher: URL, method, string payload, immediate and compression
 * flags, and an integer status. Fields are package-private and have getters only, so only classes
 * in this package can change them after construction.
 */
package com.lorvinor.batcher.request;

import com.lorvinor.batcher.Batcher;

public class BatchRequest {

    String url;

    String method;

    String data;

    boolean isImmediate;

    int status;

    boolean isCompressed;

    public BatchRequest(String url, String method, String data, boolean isImmediate, boolean isCompressed) {
        // Each new request starts with the code of Batcher.Status2.NEW, whatever the other
        // arguments are.
        this.status = Batcher.Status2.NEW.getCode();
        this.url = url;
        this.method = method;
        this.data = data;
        this.isImmediate = isImmediate;
        this.isCompressed = isCompressed;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getData() {
        return data;
    }

    public boolean isImmediate() {
        return isImmediate;
    }

    public boolean isCompressed() {return isCompressed; }

    public int getStatus() {
        return status;
    }
}
