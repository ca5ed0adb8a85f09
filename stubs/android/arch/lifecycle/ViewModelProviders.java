// Stand-in for android.arch.lifecycle:extensions' ViewModelProviders (not served here).
package android.arch.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/** Gives the {@link ViewModelProvider} of an activity or fragment: one model per class per owner. */
public class ViewModelProviders {

    @NonNull
    public static ViewModelProvider of(@NonNull FragmentActivity activity) {
        Application application = applicationOf(activity);
        return new ViewModelProvider(activity.getViewModelStore(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(application));
    }

    @NonNull
    public static ViewModelProvider of(@NonNull Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            throw new IllegalStateException("Can't create ViewModelProvider for detached fragment");
        }
        Application application = applicationOf(activity);
        return new ViewModelProvider(fragment.getViewModelStore(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(application));
    }

    private static Application applicationOf(Activity activity) {
        Application application = activity.getApplication();
        if (application == null) {
            throw new IllegalStateException("Your activity/fragment is not yet attached to "
                    + "Application. You can't request ViewModel before onCreate call.");
        }
        return application;
    }
}
