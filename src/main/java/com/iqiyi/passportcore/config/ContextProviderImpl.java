package com.iqiyi.passportcore.config;

import android.content.Context;

/** The context that the passport works in: the application's of the one it was started with. */
public class ContextProviderImpl {
    private final Context context;

    public ContextProviderImpl(Context context) {
        this.context = context;
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }
}
