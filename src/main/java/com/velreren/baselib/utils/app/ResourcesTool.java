/*
 * Resolves resource names to ids in the app context's own package through getIdentifier. There is
 * one public method per resource type, and all of them go through getResourceId.
 */
package com.velreren.baselib.utils.app;

import android.content.Context;

import org.velreren.context.QyContext;

/**
 * The app's resource ids looked up by name; 0 when there is no such resource.
 */
public class ResourcesTool {

    static int getResourceId(String name, String type) {
        Context context = QyContext.getAppContext();
        if (context == null || name == null) {
            return 0;
        }
        // getIdentifier also returns 0 for an unknown name, so 0 means not found on every path.
        // For example, "title" with type "id" finds the app package's id named title.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceIdForID(String name) {
        return getResourceId(name, "id");
    }

    public static int getResourceIdForString(String name) {
        return getResourceId(name, "string");
    }

    public static int getResourceIdForLayout(String name) {
        return getResourceId(name, "layout");
    }
}
