package org.velreren.pluginlibrary.utils;

import android.content.Context;

/**
 * The resources of the package that a context belongs to, looked up by name, including the
 * styleables that only its R class holds.
 */
public class ResourcesTool {

    final Context context;

    public ResourcesTool(Context context) {
        this.context = context;
    }

    /** The attributes of the styleable of that name; an empty array when there is none. */
    public int[] getStyleableArray(String name) {
        Object value = styleable(name);
        return value instanceof int[] ? (int[]) value : new int[0];
    }

    /** The index of an attribute in its styleable ("Styleable_attr"); -1 when there is none. */
    public int getStyleableId(String name) {
        Object value = styleable(name);
        return value instanceof Integer ? (Integer) value : -1;
    }

    Object styleable(String name) {
        try {
            return Class.forName(context.getPackageName() + ".R$styleable", true, context.getClassLoader())
                    .getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
