package org.velreren.pluginlibrary.utils;

import android.content.Context;

/** The resource ids of one package (its owner), by name; 0 when there is no such resource. */
public class ResourceTool {

    final Context context;
    final String packageName;

    public ResourceTool(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public int getResourceIdForColor(String name) {
        return context.getResources().getIdentifier(name, "color", packageName);
    }
}
