/*
 * Holds view models by string key and calls onCleared on each one it drops, either when its key is
 * overwritten or when the whole store is cleared.
 */
package com.iqiyi.wow;

import java.util.HashMap;
import java.util.Iterator;

public class ViewModelStore {

    private final HashMap<String, ViewModel> viewModels = new HashMap();

    public ViewModelStore() {
    }

    final void putViewModel(String key, ViewModel viewModel) {
        ViewModel oldViewModel = this.viewModels.get(key);
        if(oldViewModel != null) {
            // Putting the same instance again under its key still clears it first.
            oldViewModel.onCleared();
        }

        this.viewModels.put(key, viewModel);
    }

    final ViewModel getViewModel(String key) {
        return this.viewModels.get(key);
    }

    public final void clear() {
        Iterator<ViewModel> iterator = this.viewModels.values().iterator();

        while(iterator.hasNext()) {
            ViewModel viewModel = iterator.next();
            viewModel.onCleared();
        }

        this.viewModels.clear();
    }
}
