package org.velreren.pluginlibrary.utils;

import android.content.Context;

import org.velreren.context.QyContext;

/** Finds which package owns the resources of a context, and the tool that looks them up. */
public class PluginResourceHelper {

    /** The package whose resources the context shows: here, its own app's. */
    public static String getResourceOwner(Context context) {
        return context.getPackageName();
    }

    public static ResourceTool getResourceTool(String owner) {
        return new ResourceTool(QyContext.getAppContext(), owner);
    }
}
