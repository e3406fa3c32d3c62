/*
 * Robolectric tests of HotspotPagerSlidingTabStrip and VipPagerSlidingTabStrip attached to a
 * ViewPager whose adapter gives one titled page per string. The first test checks tab text,
 * selection, colour, bold style and red dots as tabs are clicked; the second checks that an
 * operation skin without colours leaves a VIP tab's text colour at its default.
 */
package org.velreren.android.video.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.qypage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.video.vip.view.VipPagerSlidingTabStrip;
import org.velreren.video.qyskin.base.impl.operation.OperationSkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HotspotPagerSlidingTabStripTest {

    /**
     * The adapter's count and titles come from the varargs; each page is a plain empty View.
     */
    static ViewPager pager(Activity activity, final String... titles) {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                // ViewPager expects instantiateItem to add the page to the container itself.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are matched by identity because instantiateItem returns the view it added.
                return view == object;
            }
        });
        return pager;
    }

    @Test
    public void tabsFollowThePagerAndShowTheirRedDots() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout root = new LinearLayout(activity);
        HotspotPagerSlidingTabStrip strip = new HotspotPagerSlidingTabStrip(activity);
        ViewPager pager = pager(activity, "关注", "热点", "推荐");
        root.addView(strip);
        root.addView(pager);
        activity.setContentView(root);
        // The strip builds its tabs from the pager's adapter when the pager is set.
        strip.setViewPager(pager);

        // One tab per title: three.
        assertEquals(3, strip.getTabsContainer().getChildCount());
        TextView first = strip.getTabTextView(strip.getTabsContainer().getChildAt(0));
        TextView second = strip.getTabTextView(strip.getTabsContainer().getChildAt(1));
        assertEquals("关注", first.getText().toString());
        assertTrue(first.isSelected());
        // An unselected tab uses the hot_spot_tab_color colour.
        assertEquals(activity.getColor(R.color.hot_spot_tab_color) , second.getCurrentTextColor());

        // Clicking a tab moves the pager to that page and moves the selection with it.
        strip.getTabsContainer().getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, strip.getCurrentSelectedPosition());
        assertTrue(second.isSelected());
        assertFalse(first.isSelected());
        // Masking with BOLD checks only the bold bit, so a typeface that is also italic still
        // passes.
        assertEquals(Typeface.BOLD, second.getTypeface().getStyle() & Typeface.BOLD);

        // The third tab's red dot starts hidden.
        View redDot = strip.getRedDot(strip.getTabsContainer().getChildAt(2));
        assertEquals(View.GONE, redDot.getVisibility());
        strip.setRedDotVisible(2, true);
        assertEquals(View.VISIBLE, redDot.getVisibility());
        // Index 7 is past the three tabs; the call is expected not to throw.
        strip.setRedDotVisible(7, true);
    }

    @Test
    public void operationSkinColoursTheVipTabsOfItsChannel() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        VipPagerSlidingTabStrip strip = new VipPagerSlidingTabStrip(activity);
        // The VIP strip is attached to a pager that is not placed in any layout.
        strip.setViewPager(pager(activity, "VIP", "网球", "娱乐"));
        strip.setCategoryId("vip");
        OperationSkin skin = new OperationSkin();
        // The skin is applied right after the category is set to "vip".
        strip.applySkin(skin);
        // Without colours for the channel the default colours stay.
        TextView tennis = (TextView) strip.getTabsContainer().getChildAt(1);
        // 0xFFD0D0D0 is an opaque light grey.
        assertEquals(0xFFD0D0D0, tennis.getCurrentTextColor());
    }
}
