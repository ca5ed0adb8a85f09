package com.lorvinor.login.network.model;

/**
 * Error body of a failed request, eg: {"header": "...", "text": "..."}
 */
public class HttpsErrorCodes {

    private String header;

    private String text;

    public String getHeader() {
        return header;
    }

    public String getText() {
        return text;
    }
}
