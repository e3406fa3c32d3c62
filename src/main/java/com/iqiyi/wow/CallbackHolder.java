package com.iqiyi.wow;

import android.content.Context;

/**
 * The IM client's callbacks.
 */
public class CallbackHolder {

    /** The answer of a request: its data, or why there is none. */
    public interface Callback2<T> {
        void onSuccess(Context context, T data);

        void onFailure(Context context, String errorMsg);
    }
}
