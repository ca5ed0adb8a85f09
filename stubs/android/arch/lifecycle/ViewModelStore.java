// Stand-in for android.arch.lifecycle:viewmodel's ViewModelStore (not served here; support-fragment 28 uses it).
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Keeps the view models of one owner (activity or fragment), by key. */
public class ViewModelStore {
    private final Map<String, ViewModel> models = new HashMap<>();

    final void put(String key, ViewModel model) {
        ViewModel old = models.put(key, model);
        if (old != null && old != model) {
            old.onCleared();
        }
    }

    final ViewModel get(String key) {
        return models.get(key);
    }

    /** Clears every model (calls onCleared) and empties the store. */
    public final void clear() {
        ArrayList<ViewModel> all = new ArrayList<>(models.values());
        models.clear();
        for (ViewModel model : all) {
            model.onCleared();
        }
    }
}
