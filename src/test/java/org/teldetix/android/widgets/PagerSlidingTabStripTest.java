/*
 * Builds a PagerSlidingTabStrip from an attribute set made in code and binds it to a three-page
 * ViewPager. The asserts check one TextView tab per page with its title and id, the expand setting
 * with no left padding on tabs, and the selected and unselected text colors. Clicking the second
 * tab must move the pager to page 1 and swap the two colors.
 */
package org.teldetix.android.widgets;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {
    /**
     * The same ARGB values passed below as pstsTabSelTextColor and pstsTabUnSelTextColor;
     * getCurrentTextColor returns colors in this int form.
     */
    static final int SELECTED = 0xFF0BBE06;
    static final int UNSELECTED = 0xFF333333;
    /**
     * Three titles, so the strip should build three tabs.
     */
    static final String[] TITLES = {"推荐", "电视剧", "电影"};

    @Test
    public void tabsFollowPagerAndClickSelectsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // A minimal adapter: each page is a bare View added to the container, and a page matches
        // its key only when it is the same object.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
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
        // The first-commit attr ids (pinned in values/videopages.xml) are read from the layout.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pstsShouldExpand, "true")
                .addAttribute(R.attr.pstsTabSelTextColor, "#FF0BBE06")
                .addAttribute(R.attr.pstsTabUnSelTextColor, "#FF333333").build();
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity, attrs);
        // Tabs are created here from getCount and getPageTitle.
        strip.setViewPager(pager);

        assertEquals(3, strip.getTabsContainer().getChildCount());
        TextView second = (TextView) strip.getTabsContainer().getChildAt(1);
        assertEquals("电视剧", second.getText().toString());
        // Tab ids are derived from R.id.default_header_title; for the tab at index 1 the expected
        // id is that base plus 2.
        assertEquals(R.id.default_header_title + 2, second.getId());
        assertTrue(strip.getShouldExpand());
        // With shouldExpand on, tabs are expected to have no left padding.
        assertEquals(0, second.getPaddingLeft());
        TextView first = (TextView) strip.getTabsContainer().getChildAt(0);
        // The pager starts on item 0, so the first tab is the selected one.
        assertEquals(SELECTED, first.getCurrentTextColor());
        assertEquals(UNSELECTED, second.getCurrentTextColor());

        // A tab click selects its page; the text colors follow the new selection.
        second.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(SELECTED, second.getCurrentTextColor());
        assertEquals(UNSELECTED, first.getCurrentTextColor());
    }
}
