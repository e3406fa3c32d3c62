/*
 * Copies a menu resource item's id, title and icon into a plain holder. The popup menu turns each
 * holder into a cell and hands the holder back to OnMenuItemClickListener when that cell is
 * clicked.
 */
package com.iqiyi.minapps.kits.menu;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;

import com.iqiyi.minapps.kits.R;

/**
 * One item of the mini app menu, read from a menu resource item: its id, title and icon.
 */
public class MenuItemData {
    /**
     * These hold resource ids that callers compare against getId().
     */
    public static int ITEM_ID_FAVORITE = R.id.minapps_menu_item_add_favor;
    public static int ITEM_ID_UNFAVORITE = R.id.minapps_menu_item_remove_favor;
    public static int ITEM_ID_OPTIONAL = R.id.minapps_menu_item_optional;
    public static int DEFAULT_ITEM = R.id.minapps_menu_item_about;

    public interface OnMenuItemClickListener {
        /**
         * Returns whether the click was handled; MenuPopupWindow ignores this value.
         */
        boolean onMenuItemClick(View view, MenuItemData itemData);
    }

    int id;
    CharSequence title;
    Drawable icon;

    /**
     * The values are read once here, so later changes to the MenuItem do not show up in this
     * holder.
     */
    public MenuItemData(MenuItem item) {
        id = item.getItemId();
        title = item.getTitle();
        icon = item.getIcon();
    }

    public int getId() {
        return id;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
