/*
 * Delivers the next value of a LiveData to a callback once; observeForever requires calling this
 * on the main thread.
 */
package com.bravalia.foodpanda.android.map.util;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

public class LiveDataUtils {
    public static <T> void observeOnce(@Nullable LiveData<T> source, final ResultCallback<T> callback) {
        if (source != null) {
            source.observeForever(new Observer<T>() {
                @Override
                public void onChanged(@Nullable T t) {
                    // The observer removes itself before calling back, so only the first change is
                    // handled; a null value is consumed without reaching the callback.
                    source.removeObserver(this);
                    if (t != null) {
                        callback.onResult(t);
                    }
                }
            });
        }
    }

    public interface ResultCallback<V> {
        void onResult(V value);
    }
}
