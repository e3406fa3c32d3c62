/*
 * Manages the item list of a popup menu anchored to a view and shows it in a MenuPopupWindow.
 * Items come from a style preset plus extra items, which are added by id, by menu resource or
 * directly. setStyle rebuilds visibleItems from styleItems and extraItems, and filterItems prunes
 * it before each show, dropping the favorite entry that does not match the requested state.
 * showPopup toggles the window, creates it lazily, and reports show and dismiss to stateListener
 * when one is set.
 */
package com.iqiyi.minapps.kits.menu;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.PopupWindow;

import com.iqiyi.minapps.kits.analytics.MenuAnalytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MinAppsMenu {
    public static int defaultState = 0;
    MenuStateListener stateListener;
    MenuItemData.OnMenuItemClickListener itemClickListener;
    Context context;
    View anchorView;
    List<MenuItemData> visibleItems;  // cache items for current pop style
    List<MenuItemData> styleItems; // items contain in current style
    /**
     * Items added after construction are kept here so setStyle can re-append them and filterItems
     * can tell whether an optional item was requested.
     */
    List<MenuItemData> extraItems;
    MenuPopupWindow popupWindow;
    boolean isPersistent;

    /**
     * This marks favorite-state ints: 0 hides both favorite entries, 1 shows favorite and 2 shows
     * unfavorite.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FavoriteState {}


    public MinAppsMenu(Context context, View anchor, int style, int menuRes) {
        this.context = context;
        anchorView = anchor;
        styleItems = MinAppsMenuStyle.getItemsForStyle(context, style);
        extraItems = new ArrayList<>();
        visibleItems = new ArrayList<>();
        visibleItems.addAll(styleItems);

        // Custom resource items go through addItem, so they join extraItems and an id already
        // visible is not listed twice.
        if (menuRes > 0) {
            List<MenuItemData> items = MinAppsMenuStyle.inflateMenuItems(context, menuRes);

            for (MenuItemData item : items) {
                addItem(item);
            }
        }
    }


    /**
     * Show menu immediately
     */
    public void show() {
        if (!isPersistent) {
            MenuAnalytics.getInstance().onMenuShow(context);
        }

        showPopup(defaultState);
    }

    /**
     * Switch menu to specified style.
     * @param style
     */
    public void setStyle(int style) {
        // The visible list becomes the style's items followed by every extra item, in that order.
        visibleItems.clear();
        styleItems = MinAppsMenuStyle.getItemsForStyle(context, style);
        visibleItems.addAll(styleItems);
        visibleItems.addAll(extraItems);
    }

    public void setOnItemClickListener(MenuItemData.OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;

        // Forwarding to an open window lets a listener set while the menu is showing take effect
        // at once.
        if (popupWindow != null) {
            popupWindow.setOnMenuItemClickListener(itemClickListener);
        }
    }

    /**
     * Add additional item.
     * @param itemData
     */
    public void addItem(@NonNull MenuItemData itemData) {
        // Every call, whatever its id, first strips the favorite and unfavorite entries from the
        // visible list. Example: with [share, about] visible, adding favorite gives [favorite,
        // share, about]. Adding unfavorite next removes favorite and gives [unfavorite, share,
        // about].
        extraItems.add(itemData);

        // always remove favorite and unfavorite button
        removeItem(MenuItemData.ITEM_ID_FAVORITE);
        removeItem(MenuItemData.ITEM_ID_UNFAVORITE);

        // An id that is already visible stays once in visibleItems, but the new item remains in
        // extraItems.
        for (MenuItemData item : visibleItems) {
            if (item.getId() == itemData.getId()) {
                return;
            }
        }

        // always add favorite and unfavorite button at first position
        if (itemData.getId() == MenuItemData.ITEM_ID_FAVORITE || itemData.getId() == MenuItemData.ITEM_ID_UNFAVORITE) {
            visibleItems.add(0, itemData);
        } else {
            visibleItems.add(itemData);
        }
    }

    /**
     * Show menu popup
     * @param favoriteState force adjust favorite state
     */
    public void showPopup(@FavoriteState int favoriteState) {
        // A call made while the menu is showing acts as a toggle and only closes the menu.
        if (isShowing()) {
            dismiss();
            return;
        }

        if (favoriteState == 1) {
            addItemById(MenuItemData.ITEM_ID_FAVORITE);
        }

        if (favoriteState == 2) {
            addItemById(MenuItemData.ITEM_ID_UNFAVORITE);
        }

        // remove not-useful items.
        filterItems(favoriteState);

        if (popupWindow == null) {
            final MinAppsMenu menu = this;
            popupWindow = new MenuPopupWindow(context, anchorView, visibleItems);
            popupWindow.setOnMenuItemClickListener(itemClickListener);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(stateListener != null) {
                        stateListener.onMenuDismiss(menu);
                    }

                    // Clearing the reference makes the next showPopup build a new window from the
                    // current visibleItems.
                    popupWindow = null;
                }
            });
        }

        popupWindow.show();

        if (stateListener != null) {
            stateListener.onMenuShow(this);
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    void filterItems(int favoriteState) {
        final Iterator<MenuItemData> iterator = visibleItems.iterator();

        while (iterator.hasNext()) {
            MenuItemData item = iterator.next();
            int id = item.getId();

            // States other than 0, 1 and 2 leave both favorite entries in place.
            if (favoriteState == 0 &&
                    (id == MenuItemData.ITEM_ID_FAVORITE || id == MenuItemData.ITEM_ID_UNFAVORITE)) {
                iterator.remove();
                continue;
            } else if ((favoriteState == 1 && id == MenuItemData.ITEM_ID_UNFAVORITE) ||
                     (favoriteState == 2 && id == MenuItemData.ITEM_ID_FAVORITE)) {
                iterator.remove();
                continue;
            }

            // this item is only shown when it was added as an extra item
            if (id == MenuItemData.ITEM_ID_OPTIONAL) {
                if (!hasExtraItem(id)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * extraItems is left intact, so a later setStyle brings the extras back.
     */
    public void clearItems() {
        visibleItems.clear();
    }

    public void addItemById(@IdRes int id) {
        // The id is looked up among the default resource items, and ids absent there are ignored.
        MenuItemData item = MinAppsMenuStyle.findItemById(context, id);

        if (item != null) {
            addItem(item);
        }
    }

    /**
     * Only the first visible item with this id is removed, along with the same item in extraItems.
     * An id that is not visible leaves extraItems unchanged.
     */
    public void removeItem(@IdRes int id) {
        final Iterator<MenuItemData> iterator = visibleItems.iterator();

        while (iterator.hasNext()) {
            MenuItemData item = iterator.next();

            if (id == item.getId()) {
                iterator.remove();
                extraItems.remove(item);
                break;
            }
        }
    }

    boolean hasExtraItem(int id) {
        for (MenuItemData item : extraItems) {
            if (item.getId() == id) {
                return true;
            }
        }
        return false;
    }

    public interface MenuStateListener {
        void onMenuShow(MinAppsMenu menu);

        void onMenuDismiss(MinAppsMenu menu);
    }
}
