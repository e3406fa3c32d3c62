/*
 * Pages a rank list's tabs. setTabs replaces the held tabs and notifies the pager, and each
 * position then gives a new CardPageFragment for its tab's url, titled by the tab's title.
 */
package org.velreren.android.video.activitys.secondPage.Tab.rankTab.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.velreren.video.fragment.CardPageFragment;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.activitys.SecondPageActivity;
import org.velreren.android.video.activitys.secondPage.Tab.rankTab.model.RankTab;

/** The pages of a rank list's tabs: one card page per tab, titled by the tab. */
public class RankTabPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Filled only by setTabs, so count, pages and titles all read the same list.
     */
    final List<RankTab> tabs = new ArrayList<>();

    public RankTabPagerAdapter(FragmentManager manager, ViewPager pager, SecondPageActivity activity) {
        super(manager);
    }

    public void setTabs(List<RankTab> list) {
        // Clearing first means a shorter list leaves no stale tabs behind.
        tabs.clear();
        tabs.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment on each call, and the superclass keeps the fragments it creates, so this
        // runs only for a position that has no fragment yet.
        return CardPageFragment.newInstance(tabs.get(position).url);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }
}
