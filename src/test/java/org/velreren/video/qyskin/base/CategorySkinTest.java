/*
 * Checks how a channel skin reaches the home title bar's tab strip and its search bar. The test
 * builds a SkinMainIndexTitleBar, then gives its MainPagerSlidingTabStripWithFooter a three-page
 * ViewPager and a footer. It fills a SkinColorBuilder with text colours keyed by channel 2.
 * updateCategory returns true when it repaints. Entering channel 2 paints the selected and the
 * other tabs, and leaving it restores the earlier colour. Moving between channels with no entry,
 * or passing a SkinConfig of TYPE_THEME, returns false. SkinSearchBarRecommend answers channels 4
 * and 2 the same way.
 */
package org.velreren.video.qyskin.base;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.qypage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.video.skin.view.recommend.SkinMainIndexTitleBar;
import org.velreren.android.video.skin.view.recommend.SkinSearchBarRecommend;
import org.velreren.android.video.view.MainPagerSlidingTabStripWithFooter;
import org.velreren.video.qyskin.base.impl.category.SkinColorBuilder;
import org.velreren.video.qyskin.constants.SkinType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A channel skin of the home page reaching the channel bar. */
@RunWith(RobolectricTestRunner.class)
public class CategorySkinTest {

    @Test
    public void theChannelBarTakesTheSkinOfItsChannel() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SkinMainIndexTitleBar bar = new SkinMainIndexTitleBar(activity);
        MainPagerSlidingTabStripWithFooter strip = (MainPagerSlidingTabStripWithFooter) bar.findViewById(R.id.main_psts);
        // The footer is enabled before setViewPager, so the strip adds it as an extra tab after
        // the three pages.
        strip.setFooterEnabled(true, null);
        ViewPager pager = new ViewPager(activity);
        // Three pages give three tabs. instantiateItem and destroyItem add and remove a bare View,
        // which is all the pager needs.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "频道" + position;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        strip.setViewPager(pager);
        // three channels and the footer
        assertEquals(4, strip.getTabsContainer().getChildCount());

        SkinColorBuilder skin = new SkinColorBuilder();
        ((SkinConfig) skin).values.put("2_top_navi_text_color", "#FF888888");
        ((SkinConfig) skin).values.put("2_top_navi_text_color_selected", "#FFFF0000");
        assertTrue(bar.updateCategory("2", skin, false));
        // Tab 0 is selected because the pager starts at page 0. It takes the selected colour, and
        // tab 1 takes the plain one.
        TextView selected = (TextView) strip.getTabsContainer().getChildAt(0);
        assertEquals(0xFFFF0000, selected.getCurrentTextColor());
        assertEquals(0xFF888888, ((TextView) strip.getTabsContainer().getChildAt(1)).getCurrentTextColor());

        // leaving the skinned channel repaints once; between channels without a skin nothing does
        assertTrue(bar.updateCategory("3", skin, false));
        // Channel 3 has no entry, so the selected tab goes back to 0xFF0BBE06, the colour it had
        // before the skin.
        assertEquals(0xFF0BBE06, selected.getCurrentTextColor());
        assertFalse(bar.updateCategory("4", skin, false));
        // A skin of theme type does not repaint here, even for channel 2.
        assertFalse(bar.updateCategory("2", new SkinConfig(SkinType.TYPE_THEME), false));

        SkinSearchBarRecommend search = new SkinSearchBarRecommend(activity);
        // The search bar's entrance view has an ico_plus child. Its updateCategory repaints for
        // channel 2 and not for channel 4.
        assertNotNull(search.getEntranceView().findViewById(R.id.ico_plus));
        assertFalse(search.updateCategory("4", skin, false));
        assertTrue(search.updateCategory("2", skin, false));
    }
}
