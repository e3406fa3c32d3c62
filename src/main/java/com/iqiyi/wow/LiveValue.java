/*
 * Exposes LiveData's protected postValue and setValue as public, so any holder can update the
 * value.
 */
package com.iqiyi.wow;

import android.arch.lifecycle.LiveData;

public class LiveValue<T> extends LiveData<T> {
    public LiveValue() {
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
