/*
 * Receives an asynchronous result or failure without any request tag.
 */
package com.lorvinor.callback;

public interface ResponseCallback {

    public void onSuccess(Object response);

    public void onFailure(Throwable throwable);
}
