/*
 * Keeps one process-wide map from layout name to LayoutInfo; register replaces any entry of the
 * same name.
 */
package org.velreren.basecard.v3.layout;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The card layouts loaded so far, by name. */
public class LayoutRegistry {

    static final Map<String, LayoutInfo> sLayouts = new ConcurrentHashMap<>();

    public static void register(LayoutInfo layout) {
        sLayouts.put(layout.getName(), layout);
    }

    public static LayoutInfo findLayout(String name) {
        // A null name returns null, because ConcurrentHashMap.get throws on a null key.
        return name == null ? null : sLayouts.get(name);
    }
}
