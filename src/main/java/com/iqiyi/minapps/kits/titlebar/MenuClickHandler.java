/*
 * Acts as the fallback for title bar icons and menu items. Type 3 opens the menu button's menu and
 * type 4 finishes the activity. The about, restart, share and back-home item ids each start or
 * recreate an activity. Every other case returns false, as does any case after the menu one when
 * the context is not an Activity, so the caller can fall through to its own handling.
 */
package com.iqiyi.minapps.kits.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iqiyi.minapps.base.BaseActivity;
import com.iqiyi.minapps.kits.R;
import com.iqiyi.minapps.kits.activity.MiniAppAboutActivity;
import com.iqiyi.minapps.kits.menu.MenuItemData;
import com.iqiyi.minapps.kits.titlebar.model.TitlebarItem;

/**
 * What the title bar's menu and exit icons and the menu's items do when no listener took the
 * click.
 */
public class MenuClickHandler implements MenuItemData.OnMenuItemClickListener, TitlebarItem.OnTitlebarItemClickListener {

    Context context;
    MinAppsMenuButton menuButton;

    public MenuClickHandler(Context context, MinAppsMenuButton menuButton) {
        this.context = context;
        this.menuButton = menuButton;
    }

    @Override
    public boolean onTitlebarItemClick(View view, TitlebarItem titlebarItem) {
        // The menu icon is the only case here that works with a non-Activity context.
        if (titlebarItem.type == 3) {
            menuButton.showMenu();
            return true;
        }
        if (titlebarItem.type == 4 && context instanceof Activity) {
            ((Activity) context).finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean onMenuItemClick(View view, MenuItemData itemData) {
        // Every menu item action needs an Activity, so a plain Context declines all of them.
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        int id = itemData.getId();
        if (id == R.id.minapps_menu_item_about) {
            Intent intent = new Intent(activity, MiniAppAboutActivity.class);
            // The about screen starts with a copy of the current screen's extras.
            if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
                intent.putExtras(activity.getIntent().getExtras());
            }
            // Set after putExtras, so this value overwrites any extra of the same name copied from
            // the current intent.
            if (activity instanceof BaseActivity) {
                intent.putExtra("minapps_key", ((BaseActivity) activity).getMinAppsKey());
            }
            activity.startActivity(intent);
            return true;
        }
        if (id == R.id.minapps_menu_item_restart_app) {
            activity.recreate();
            return true;
        }
        if (id == R.id.minapps_menu_item_share) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, String.valueOf(activity.getTitle()));
            activity.startActivity(Intent.createChooser(send, itemData.getTitle()));
            return true;
        }
        if (id == R.id.minapps_menu_item_back_home) {
            Intent home = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            // The launch intent is null when the package has no launcher activity. In that case
            // nothing starts, but the click still counts as handled.
            if (home != null) {
                activity.startActivity(home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
            return true;
        }
        return false;
    }
}
