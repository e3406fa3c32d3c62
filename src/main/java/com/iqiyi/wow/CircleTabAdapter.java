/*
 * Pager adapter for a two-page circle screen. Position 0 is a SwitchableTab backed by
 * TabSwitchFragment, and position 1 is a HeroRankFragment tab. Fragments are created by reflection
 * on first request and cached per TabInfo; setCommunity and refreshTabs work through that cache.
 * Position 0 also gets a custom tab view with a trailing arrow icon and an empty title.
 * refreshTabs copies the needRefresh flag into the home tab and asks its fragment to switch.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.iqiyi.libraries.utils.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.android.widgets.PagerSlidingTabStrip;

import venus.CommunityEntity;

public class CircleTabAdapter extends BasePagerAdapter implements PagerSlidingTabStrip.TabViewProvider {

    /**
     * Fixed list built in the constructor. Each index is the pager position.
     */
    private List<TabInfo> tabs = new ArrayList<>();
    /**
     * Keyed by TabInfo, so lookups depend on TabInfo's equals and hashCode. Stays null until the
     * first getOrCreateFragment call.
     */
    private Map<TabInfo, BaseFragment> fragmentCache;
    /**
     * Handed to TabAware fragments only when they are created. Set it before the pager asks for
     * items, because later changes do not reach fragments already in the cache.
     */
    private String communityId;

    private boolean needRefresh;

    private SwitchableTab homeTab = new SwitchableTab(0, TabSwitchFragment.class);

    public CircleTabAdapter(FragmentManager fm) {
        super(fm);
        tabs.add(homeTab);
        tabs.add(new TabInfo(1, "英雄榜", HeroRankFragment.class));
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    public final Fragment getOrCreateFragment(TabInfo tabInfo) {
        // The cache is created on first lookup. refreshTabs relies on it, and on the fragments in
        // it, already existing.
        if (fragmentCache == null) {
            fragmentCache = new HashMap<>();
        }
        if (fragmentCache.get(tabInfo) != null) {
            return fragmentCache.get(tabInfo);
        }

        BaseFragment fragment = null;
        try {
            // Needs an accessible no-argument constructor. On failure it prints the stack trace,
            // caches nothing and returns null, so the next call tries again.
            fragment = (BaseFragment) tabInfo.getFragmentClass().newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (fragment != null) {
            if (fragment instanceof TabAware) {
                ((TabAware) fragment).setTab(tabInfo);
                ((TabAware) fragment).setTabKey(communityId);
            }
            fragmentCache.put(tabInfo, fragment);
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return getOrCreateFragment(tabs.get(position));
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    @Override
    public TextView createTabView(Context context, int position) {
        if (position == 0) {
            TextView textView = new TextView(context);
            isNeedRefresh();
            textView.setCompoundDrawablePadding(SizeUtils.dp2px(5));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_tag_arrow_down, 0);
            return textView;
        }
        return null;
    }

    @Override
    public String getTabTitle(int position) {
        if (position == 0) {
            return "";
        }
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Maps each fragment to a fixed page: TabSwitchFragment to 0 and anything else to 1.
        // Because of this, a data-set change keeps both pages where they are.
        if (object instanceof TabSwitchFragment) return 0;
        return 1;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCommunity(CommunityEntity entity) {
        // Before any fragment exists there is nothing to update. Tabs whose fragments are not yet
        // created are skipped, and every cached fragment is cast to TabAware.
        if (fragmentCache == null) {
            return;
        }
        for (TabInfo tabInfo : tabs) {
            if (fragmentCache.get(tabInfo) != null) {
                ((TabAware) fragmentCache.get(tabInfo)).setCommunity(entity);
            }
        }
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public boolean setNeedRefresh(boolean needRefresh) {
        // Returns true only when the value actually changes, so callers can skip refreshTabs when
        // the same value is set again.
        if (this.needRefresh == needRefresh) return false;
        this.needRefresh = needRefresh;
        return true;
    }

    public void refreshTabs() {
        // Copies needRefresh into homeTab's video-tab setting, then calls switchTab(true) on the
        // cached position-0 fragment, which must already exist.
        homeTab.setUseVideoTab(needRefresh);
        ((TabSwitchFragment) fragmentCache.get(tabs.get(0))).switchTab(true);
    }
}
