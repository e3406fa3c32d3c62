package com.iqiyi.wow;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

/**
 * ViewModelProvider gets {@link ViewModel}s from a store or creates them with a factory.
 */

public class ViewModelProvider {

    private final Factory factory;
    private final ViewModelStore store;

    /**
     * Creates ViewModelProvider, which will create {@link ViewModel}s via the given
     * {@code Factory} and keep them in the given {@code store}.
     *
     * @param store   {@code ViewModelStore} where ViewModels will be stored.
     * @param factory a Factory which will be used to instantiate new ViewModels.
     */
    public ViewModelProvider(@NonNull ViewModelStore store, @NonNull Factory factory) {
        this.factory = factory;
        this.store = store;
    }

    /**
     * Returns an existing ViewModel or creates a new one, keyed by the class's canonical name.
     *
     * @param modelClass The class of the ViewModel to create an instance of it if it is not
     *                   present.
     * @param <T>        The type parameter for the ViewModel.
     * @return A ViewModel that is an instance of the given type {@code T}.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public <T extends ViewModel> T get(@NonNull Class<T> modelClass) {
        String canonicalName = modelClass.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException(
                    "Local and anonymous classes can not be ViewModels");
        }

        return get("android.arch.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, modelClass);
    }

    /**
     * Returns the ViewModel stored under {@code key} if it is an instance of {@code modelClass},
     * otherwise creates a new one and stores it under that key.
     *
     * @param key        The key to use to identify the ViewModel.
     * @param modelClass The class of the ViewModel to create an instance of it if it is not
     *                   present.
     * @param <T>        The type parameter for the ViewModel.
     * @return A ViewModel that is an instance of the given type {@code T}.
     */
    @SuppressWarnings("unchecked")
    @MainThread
    @NonNull
    public <T extends ViewModel> T get(@NonNull String key, @NonNull Class<T> modelClass) {
        T viewModel = (T) store.getViewModel(key);

        if (modelClass.isInstance(viewModel)) {
            return viewModel;
        }

        viewModel = factory.create(modelClass);
        store.putViewModel(key, viewModel);

        return viewModel;
    }

    /**
     * Interface for ViewModels factories.
     */
    public interface Factory {
        /**
         * Creates a new instance of the given {@code Class}.
         *
         * @param modelClass A Class whose instance is requested
         * @param <T>        The type parameter for the ViewModel.
         * @return A newly created ViewModel
         */
        @NonNull
        <T extends ViewModel> T create(@NonNull Class<T> modelClass);
    }
}
