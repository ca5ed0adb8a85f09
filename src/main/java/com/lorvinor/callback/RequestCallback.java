/*
 * Receives a request's asynchronous response or failure, each with a string tag.
 */
package com.lorvinor.callback;

public interface RequestCallback {

    void onSuccess(Object response, String tag);

    void onFailure(Throwable throwable, String tag);

}
