/*
 * Starts the about activity with a MinAppsInfo and a key in the intent, then checks that the title
 * and description views show the info's fields. The find helper walks the decor view to reach the
 * title bar and its menu button by type. The button's children are then clicked by index: child 2
 * should finish the activity. Child 0 opens the menu popup, whose about item should close the menu
 * and start another about activity for the same key while the current one stays open.
 */
package com.iqiyi.minapps.kits;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.minapps.MinAppsInfo;
import com.iqiyi.minapps.kits.activity.MiniAppAboutActivity;
import com.iqiyi.minapps.kits.menu.MinAppsMenu;
import com.iqiyi.minapps.kits.titlebar.MinAppsMenuButton;
import com.iqiyi.minapps.kits.titlebar.MinAppsTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiniAppAboutActivityTest {

    /**
     * The info travels under "minapps_info" and the key under "minapps_key". setup() runs create,
     * start and resume, so the views are ready when this returns.
     */
    MiniAppAboutActivity start() {
        MinAppsInfo info = new MinAppsInfo();
        info.appKey = "weather";
        info.title = "Weather";
        info.description = "Forecasts for your town";
        Intent intent = new Intent().putExtra("minapps_info", info).putExtra("minapps_key", "weather");
        ActivityController<MiniAppAboutActivity> controller =
                Robolectric.buildActivity(MiniAppAboutActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Depth-first, pre-order search: the root itself is returned when it matches, then the first
     * match in child order. Returns null when no view of the type exists.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theAboutPageShowsTheMiniAppAndItsExitIconFinishesIt() {
        MiniAppAboutActivity activity = start();
        assertEquals("weather", activity.getMinAppsKey());
        assertEquals("Weather", ((TextView) activity.findViewById(R.id.minapps_about_title)).getText().toString());
        assertEquals("Forecasts for your town",
                ((TextView) activity.findViewById(R.id.minapps_about_description)).getText().toString());

        MinAppsTitleBar titlebar = find(activity.getWindow().getDecorView(), MinAppsTitleBar.class);
        assertNotNull(titlebar);
        MinAppsMenuButton menuButton = find(titlebar, MinAppsMenuButton.class);
        // Depends on the button's child order, where index 2 is the view whose click finishes the
        // activity.
        menuButton.getChildAt(2).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMenuIconOpensTheMenuWhoseAboutItemOpensTheAboutPage() {
        MiniAppAboutActivity activity = start();
        MinAppsMenuButton menuButton = find(activity.getWindow().getDecorView(), MinAppsMenuButton.class);
        menuButton.getChildAt(0).performClick();
        MinAppsMenu menu = menuButton.getMenu();
        assertTrue(menu.isShowing());

        // The menu is shown in a PopupWindow, so its item views are reached through the
        // application shadow's latest popup, not through the activity's view tree.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.minapps_menu_item_about).performClick();
        assertFalse(menu.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MiniAppAboutActivity.class.getName(), next.getComponent().getClassName());
        // The new about page gets the same key that this page was started with.
        assertEquals("weather", next.getStringExtra("minapps_key"));
        assertFalse(activity.isFinishing());
    }
}
