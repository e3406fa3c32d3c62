/*
 * Builds each skinned title, navigation and search bar on a bare Robolectric activity and checks
 * three things. Inflation binds the bars' view fields. The default SCOPE_ALL skin from SkinManager
 * sets their icons, colors and backgrounds. The VIP navigation bar hands its category id down to
 * its tab strip. A bar can be built without a skin; applySkin, refreshSkin or setTitleBarBgAlpha
 * is what changes its look.
 */
package org.velreren.android.video.skin.view;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.velreren.qypage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.video.skin.view.vip.SkinSearchBarVip;
import org.velreren.android.video.skin.view.vip.SkinVipNavigationBar;
import org.velreren.video.qyskin.SkinManager;
import org.velreren.video.qyskin.constants.SkinScope;
import org.velreren.android.video.vip.view.VipPagerSlidingTabStrip;
import org.velreren.video.qyskin.base.impl.operation.OperationSkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SkinBarsTest {
    @Test
    public void barsBindTheirViewsAndPassTheSkinOn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SkinHotTeenagerTitleBar teenager = new SkinHotTeenagerTitleBar(activity);
        // The teenager bar binds its background and quit views while it is being built, before any
        // skin is applied.
        assertNotNull(teenager.bgView);
        assertEquals("进入", teenager.quitView.getText().toString());

        SkinVipNavigationBar vip = new SkinVipNavigationBar(activity);
        // With a non-null skin, updateSearch returns true and passes the category id to the tab
        // strip found under vip_main_tabs; with a null skin it returns false.
        assertTrue(vip.updateSearch("vip", new OperationSkin()));
        assertEquals("vip", ((VipPagerSlidingTabStrip) vip.findViewById(R.id.vip_main_tabs)).categoryId);
        assertFalse(vip.updateSearch("vip", null));
    }

    @Test
    public void titleBarsTakeTheDefaultSkin() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SkinMainTitleBar main = new SkinMainTitleBar(activity);
        // Before any skin is applied, the main title bar keeps its logo view hidden.
        assertEquals(View.GONE, main.findViewById(R.id.qiyi_logo).getVisibility());
        main.applySkin(SkinManager.getInstance().getSkin(SkinScope.SCOPE_ALL));
        assertNotNull(main.searchIcon.getDrawable());

        SkinHotspotTitleBar hotspot = new SkinHotspotTitleBar(activity);
        View bg = new View(activity);
        // This first call comes before any background view is set, so it must not throw and has
        // nothing to change; only the same call after setBgView sets the alpha to 0.5.
        hotspot.setTitleBarBgAlpha(0.5f);
        hotspot.setBgView(bg);
        hotspot.setTitleBarBgAlpha(0.5f);
        assertEquals(0.5f, bg.getAlpha(), 0f);
        // refreshSkin puts the background alpha back to 1, undoing the 0.5 set above, and it also
        // gives the view a background drawable.
        hotspot.refreshSkin();
        assertEquals(1f, bg.getAlpha(), 0f);
        assertNotNull(bg.getBackground());
        assertNotNull(hotspot.videoIcon.getDrawable());
    }

    @Test
    public void searchBarsTakeTheDefaultSkin() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SkinSearchBar search = new SkinSearchBar(activity);
        search.applySkin(SkinManager.getInstance().getSkin(SkinScope.SCOPE_ALL));
        // The colors are compared as full ARGB ints, so the alpha byte must match as well as the
        // RGB part.
        assertEquals(0xFF0BBE06, search.getSearchTextView().getCurrentTextColor());
        // getRightBlock must return the same view that is inflated under right_block, not a copy.
        assertEquals(search.findViewById(R.id.right_block), search.getRightBlock());

        SkinSearchBarVip vip = new SkinSearchBarVip(activity);
        vip.applySkin(SkinManager.getInstance().getSkin(SkinScope.SCOPE_ALL));
        assertEquals(0xFF999999, vip.searchText.getCurrentTextColor());
        View split = vip.findViewById(R.id.search_split_line);
        // The split line's background is a GradientDrawable, so its solid color is read back
        // through the default state of getColor.
        assertEquals(0xFF4C4C4F, ((GradientDrawable) split.getBackground()).getColor().getDefaultColor());
        assertEquals(vip.findViewById(R.id.right_button_layout), vip.getSearchButton());
    }
}
