/*
 * Checks SkinManager's register and unregister, which are keyed by a page name. Registering a view
 * applies the current skin to it straight away. A plain SkinStatusBar gets the title bar colour as
 * a ColorDrawable, and one set to the new UI gets a GradientDrawable. The same view registered
 * twice for a page is applied twice but stored once in pages, and unregister removes the page's
 * key.
 */
package org.velreren.video.qyskin;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.video.qyskin.base.SkinAware;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.view.SkinStatusBar;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {
    @Test
    public void registeredStatusBarTakesDefaultSkin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinStatusBar plain = new SkinStatusBar(activity);
        // With the default skin, the bar's background colour is the title_bar_bg_color resource.
        SkinManager.getInstance().register("SecondPageActivity", plain);
        assertEquals(activity.getResources().getColor(R.color.title_bar_bg_color),
                ((ColorDrawable) plain.getBackground()).getColor());

        SkinStatusBar newUi = new SkinStatusBar(activity);
        // setNeedNewUI comes before register, because the skin is applied during register.
        newUi.setNeedNewUI(true);
        SkinManager.getInstance().register("SecondPageActivity", newUi);
        assertTrue(newUi.getBackground() instanceof GradientDrawable);
        // Unregistering keeps the singleton from carrying this page into other tests.
        SkinManager.getInstance().unregister("SecondPageActivity");
    }

    @Test
    public void viewIsAppliedOncePerPageAndDroppedWithIt() {
        final List<SkinConfig> applied = new ArrayList<>();
        SkinAware view = new SkinAware() {
            @Override
            public void applySkin(SkinConfig config) {
                applied.add(config);
            }
        };
        SkinManager.getInstance().register("page", view);
        SkinManager.getInstance().register("page", view);
        assertEquals(2, applied.size());
        // pages maps a page name to its views, and the repeated registration adds no second entry.
        assertEquals(1, SkinManager.getInstance().pages.get("page").size());
        SkinManager.getInstance().unregister("page");
        assertTrue(!SkinManager.getInstance().pages.containsKey("page"));
    }
}
