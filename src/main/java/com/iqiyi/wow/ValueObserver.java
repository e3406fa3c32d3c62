package com.iqiyi.wow;

import android.support.annotation.Nullable;

/**
 * Callback that receives a new value, which may be null.
 */
public interface ValueObserver<T> {
    void onChanged(@Nullable T value);
}
