/*
 * Extends ApiCallback with two further hooks, onCachedSuccess and onCachedFailure, so cached
 * results can be reported apart from fresh ones.
 */
package com.lorvinor.login.network;

import android.support.annotation.Nullable;

public interface CacheAwareCallback<R, E> extends ApiCallback<R, E> {

    @Override
    void onSuccess(R model);

    @Override
    void onFailure(Throwable error, @Nullable E errorBody);

    void onCachedSuccess(R model);

    void onCachedFailure(Throwable error, @Nullable E errorBody);

}
