package org.velreren.pluginlibrary.res;

import android.content.Context;

/**
 * Looks up resources of the app by name.
 */
public class ResourceHelper {

    final Context context;

    ResourceHelper(Context context) {
        this.context = context;
    }

    public static ResourceHelper from(Context context) {
        return new ResourceHelper(context);
    }

    /** The id of the animation named name, or 0 when there is none. */
    public int getAnimId(String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }
}
