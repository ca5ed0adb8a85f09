// Stand-in for android.arch.lifecycle:livedata-core's MutableLiveData (not served here).
package android.arch.lifecycle;

/** A {@link LiveData} whose value can be set from outside. */
public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
