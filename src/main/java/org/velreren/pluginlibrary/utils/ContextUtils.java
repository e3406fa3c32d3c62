package org.velreren.pluginlibrary.utils;

import android.content.Context;

/** The context and resources that a view of a plugin reads its own attributes from. */
public class ContextUtils {

    /** The context whose resources hold the view's attributes: here, its own app's. */
    public static Context resolveContext(Context context) {
        return context;
    }

    public static ResourcesTool getResourcesTool(Context context) {
        return new ResourcesTool(resolveContext(context));
    }
}
