// Stand-in for android.arch.lifecycle:viewmodel's AndroidViewModel (not served here).
package android.arch.lifecycle;

import android.app.Application;
import android.support.annotation.NonNull;

/** A {@link ViewModel} that knows the {@link Application}. */
public class AndroidViewModel extends ViewModel {
    private final Application application;

    public AndroidViewModel(@NonNull Application application) {
        this.application = application;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public <T extends Application> T getApplication() {
        return (T) application;
    }
}
