// Stand-in for android.arch.lifecycle:viewmodel's ViewModelStoreOwner (not served here; support-fragment 28 implements it).
package android.arch.lifecycle;

import android.support.annotation.NonNull;

/** Something that owns a {@link ViewModelStore} (FragmentActivity, Fragment). */
public interface ViewModelStoreOwner {
    @NonNull
    ViewModelStore getViewModelStore();
}
