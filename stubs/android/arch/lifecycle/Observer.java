// Stand-in for android.arch.lifecycle:livedata-core's Observer (not served here).
package android.arch.lifecycle;

import android.support.annotation.Nullable;

/** Receives the values a {@link LiveData} delivers. */
public interface Observer<T> {
    void onChanged(@Nullable T t);
}
