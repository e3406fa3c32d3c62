package com.iqiyi.pushcore.util;

import android.content.Context;

/**
 * The application context of the push code in this process.
 */
public class ContextHolder {

    private static volatile Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }
}
