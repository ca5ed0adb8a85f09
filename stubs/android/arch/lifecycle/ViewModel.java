// Stand-in for android.arch.lifecycle:viewmodel's ViewModel (not served here).
package android.arch.lifecycle;

/** Holds screen data across configuration changes; cleared when its {@link ViewModelStore} is. */
public abstract class ViewModel {
    /** Called once when the owning store is cleared (the owner is finished for good). */
    protected void onCleared() {
    }
}
