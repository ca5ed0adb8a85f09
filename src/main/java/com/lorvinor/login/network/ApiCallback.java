/*
 * Receives a parsed model on success, or the failure with an optional error body.
 */
package com.lorvinor.login.network;

import android.support.annotation.Nullable;

public interface ApiCallback<R, E> {

    void onSuccess(R model);

    void onFailure(Throwable error, @Nullable E errorBody);
}
