/*
 * Supplies menu item data for popup styles. The items declared in the default menu resource are
 * inflated once into a static cache, and each style selects a subset of them by id. It also
 * inflates any menu resource into a fresh item list. Menus are inflated into the Menu of a
 * throwaway ActionMenuView, using the Activity's inflater when the context is an Activity.
 */
package com.iqiyi.minapps.kits.menu;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.MenuRes;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.MenuInflater;

import com.iqiyi.minapps.kits.R;

import java.util.ArrayList;
import java.util.List;

public class MinAppsMenuStyle {
    public @interface MenuStyle {}

    /**
     * This cache is shared by every caller and filled on first use from whichever context comes
     * first. getDefaultItems returns this very list, so callers share its item objects.
     */
    static List<MenuItemData> cachedItems = new ArrayList<>();
    static int[] defaultItemIds = {
            R.id.minapps_menu_item_add_favor,
            R.id.minapps_menu_item_share,
            R.id.minapps_menu_item_add_launcher,
            R.id.minapps_menu_item_restart_app,
            R.id.minapps_menu_item_about
    };

    static int[] homeItemIds = {
            R.id.minapps_menu_item_add_favor,
            R.id.minapps_menu_item_share,
            R.id.minapps_menu_item_back_home,
            R.id.minapps_menu_item_add_launcher,
            R.id.minapps_menu_item_restart_app,
            R.id.minapps_menu_item_about
    };

    static int[] launcherItemIds = {
            R.id.minapps_menu_item_add_launcher,
    };

    static int[] compactItemIds = {
            R.id.minapps_menu_item_add_favor,
            R.id.minapps_menu_item_share,
            R.id.minapps_menu_item_add_launcher,
            R.id.minapps_menu_item_about
    };

    private static MenuInflater getMenuInflater2(Context context) {
        return context instanceof Activity ? ((Activity) context).getMenuInflater() :
                new MenuInflater(context);
    }

    /**
     * Style numbers map to id arrays: 0 is empty, 1 is default, 2 is home, 3 is launcher only and
     * 5 is compact. Any other value, such as 4, falls back to default.
     */
    private static ArrayList<Integer> getItemIdsForStyle(int style) {
        final ArrayList<Integer> ids = new ArrayList<>();
        int[] itemIds;

        switch (style) {
            case 5:
                itemIds = compactItemIds;
                break;
            case 1:
                itemIds = defaultItemIds;
                break;
            case 2:
                itemIds = homeItemIds;
                break;
            case 3:
                itemIds = launcherItemIds;
                break;
            case 0:
                itemIds = new int[0];
                break;
            default:
                itemIds = defaultItemIds;
                break;
        }

        for (int id : itemIds) {
            ids.add(id);
        }

        return ids;
    }

    static List<MenuItemData> getItemsForStyle(Context context, int style) {
        List<MenuItemData> items = new ArrayList<>();
        List<MenuItemData> cachedItems = getDefaultItems(context);
        List<Integer> itemIds = getItemIdsForStyle(style);

        // Result order follows the menu resource, not the id array, because the loop walks the
        // cached items and only tests membership.
        for (MenuItemData item : cachedItems) {
            if (itemIds.contains(item.getId())) {
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Returns the cached instance itself, or null when the id is not in the default resource.
     */
    static MenuItemData findItemById(Context context, @IdRes int id) {
        List<MenuItemData> cachedItems = getDefaultItems(context);

        for (MenuItemData item : cachedItems) {
            if (id == item.getId()) {
                return item;
            }
        }

        return null;
    }
    private static List<MenuItemData> getDefaultItems(Context context) {
        // An empty cache triggers inflation, so a resource with no items is inflated again on
        // every call.
        if (cachedItems.isEmpty()) {
            Menu menu = new ActionMenuView(context).getMenu();

            getMenuInflater2(context).inflate(R.menu.minapps_menu_default_items, menu);

            for (int i = 0; i < menu.size(); i ++) {
                MenuItemData itemData = new MenuItemData(menu.getItem(i));
                cachedItems.add(itemData);
            }
        }

        return cachedItems;
    }

    /**
     * Nothing is cached here: each call inflates the resource again and returns new item objects.
     */
    static List<MenuItemData> inflateMenuItems(Context context, @MenuRes int menuRes) {
        Menu menu = new ActionMenuView(context).getMenu();
        List<MenuItemData> items = new ArrayList<>();

        getMenuInflater2(context).inflate(menuRes, menu);

        for (int i = 0; i < menu.size(); i ++) {
            MenuItemData itemData = new MenuItemData(menu.getItem(i));
            items.add(itemData);
        }

        return items;
    }
}
