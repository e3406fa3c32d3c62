package com.iqiyi.wow;

public abstract class ViewModel {
    /**
     * Hook for subclasses; empty by default.
     */
    @SuppressWarnings("WeakerAccess")
    protected void onCleared() {
    }
}
