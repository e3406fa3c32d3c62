package org.velreren.basecard.v3.layout;

import org.velreren.basecard.common.http.PageRequestCallback;
import org.velreren.basecard.v3.data.Page;

/**
 * Finds the card layout that a page names. The app ships its layouts under the default theme, so
 * a layout not seen yet is registered there.
 */
public class LayoutLoader {

    public static void loadLayout(Page page, PageRequestCallback<LayoutInfo> callback) {
        String name = page == null ? null : page.getLayoutName();
        if (name == null) {
            callback.onResult(null, null);
            return;
        }
        LayoutInfo layout = LayoutRegistry.findLayout(name);
        if (layout == null) {
            layout = new LayoutInfo(name, LayoutConfig.getDefaultThemeName());
            LayoutRegistry.register(layout);
        }
        callback.onResult(null, layout);
    }
}
