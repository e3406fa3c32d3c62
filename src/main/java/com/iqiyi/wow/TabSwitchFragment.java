/*
 * Hosts one cached child list fragment per sub-tab of a switchable tab inside
 * R.id.first_list_fragment and shows only the current one. switchTab reads the current sub-tab,
 * hides every other cached child, and on first use creates and caches the current one, passing it
 * the tab and tab key. It then shows that child and commits. switchTab runs with a refresh on
 * first start and without one on restart. Visibility hints are kept in step so only the current
 * child counts as visible.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import venus.CommunityEntity;

public class TabSwitchFragment extends LazyLoadFragment implements TabAware {

    /**
     * getVisibleChildren and setUserVisibleHint cast this to SwitchableTab, so it must be one
     * wherever those run.
     */
    TabInfo tab;

    /**
     * Child fragments keyed by tab, created lazily in switchTab. Lookups walk the entries and
     * compare keys with == instead of calling get.
     */
    private Map<TabInfo, BaseListFragment> tabFragments;

    String tabKey;

    void showFragment(FragmentTransaction transaction, Fragment fragment) {
        // Skips fragments already marked visible, so show is queued only once; the child then
        // takes this host's own visibility.
        if (fragment != null && !fragment.getUserVisibleHint()) {
            transaction.show(fragment);
            fragment.setUserVisibleHint(getUserVisibleHint());
        }
    }

    @Override
    public void setTab(TabInfo tab) {
        this.tab = tab;
    }

    @Override
    public void setTabKey(String tabKey) {
        this.tabKey = tabKey;
    }

    @Override
    public void setCommunity(CommunityEntity entity) {
    }

    public void switchTab(boolean isRefresh) {
        // A tab that is not a SwitchableTab has no sub-tabs, so there is nothing to switch.
        if (!(tab instanceof SwitchableTab)) {
            return;
        }
        TabInfo currentTab = ((SwitchableTab) tab).getCurrentTab();

        FragmentTransaction tra = getChildFragmentManager().beginTransaction();

        if (tabFragments == null) {
            tabFragments = new HashMap<>();
        }

        BaseListFragment fragment;
        BaseListFragment tmpFragment = null;

        // One pass finds the current child and hides all the others. Keys match by identity, so
        // getCurrentTab must return the same instance that was cached.
        for (Map.Entry<TabInfo, BaseListFragment> entry : tabFragments.entrySet()) {
            if (entry.getKey() == currentTab) {
                tmpFragment = entry.getValue();
            } else {
                hideFragment(tra, entry.getValue());
            }
        }
        fragment = tmpFragment;

        if (fragment == null) {
            try {
                // The fragment class needs a public no-arg constructor. If creation fails, the
                // exception is printed and fragment stays null, so nothing is shown.
                fragment = (BaseListFragment) currentTab.getFragmentClass().newInstance();
                if (fragment instanceof TabAware) {
                    ((TabAware) fragment).setTab(currentTab);
                    ((TabAware) fragment).setTabKey(tabKey);
                }
                // Tagged with the class's simple name, and cached only after the add is queued.
                tra.add(R.id.first_list_fragment, fragment, currentTab.getFragmentClass().getSimpleName());
                tabFragments.put(currentTab, fragment);
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (null != fragment) {
            // With isRefresh, a refresh is scheduled with no delay, whether the child is new or
            // cached.
            if (isRefresh && null != fragment.refreshHelper) {
                fragment.refreshHelper.scheduleRefresh(true, 0L);
            }
            showFragment(tra, fragment);
        }

        // Commits only when something was queued. commitAllowingStateLoss lets the commit run
        // after state is saved, and an IllegalStateException is reported through CrashReport
        // instead of being thrown.
        if (!tra.isEmpty()) {
            try {
                tra.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                CrashReport.postCatchedException(new Exception("Fragment commit error", e));
            }


        }
    }

    @Override
    public boolean autoSendPagePingback() {
        return false;
    }

    void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        // Mirrors showFragment: only visible fragments are hidden, and their hint is cleared so
        // they stop counting as visible.
        if (fragment != null && fragment.getUserVisibleHint()) {
            transaction.hide(fragment);
            fragment.setUserVisibleHint(false);
        }
    }

    @Override
    public void onPageRestart(boolean firstReStart) {
        super.onPageRestart(firstReStart);
        // A restart re-selects the current sub-tab without forcing a refresh.
        switchTab(false);
    }

    @Override
    public void onPageFirstStart() {
        super.onPageFirstStart();
        // First start selects the sub-tab and asks it to refresh at once.
        switchTab(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.card_container_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public List<Fragment> getVisibleChildren() {
        // Returns null, not an empty list, before switchTab has created any child; otherwise the
        // list holds at most the current child.
        if (tabFragments == null) {
            return null;
        }
        List<Fragment> fs = new ArrayList<>();
        BaseFragment fragment = null;

        Set<Map.Entry<TabInfo, BaseListFragment>> iterator = tabFragments.entrySet();

        TabInfo currentTab = ((SwitchableTab) this.tab).getCurrentTab();

        for (Map.Entry<TabInfo, BaseListFragment> entry : iterator) {
            if (entry.getKey() == currentTab) {
                fragment = entry.getValue();
            }
        }
        if (fragment != null) {
            fs.add(fragment);
        }
        return fs;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the tab is set there are no children to pass the hint to.
        if (tab == null)
            return;

        TabInfo currentTab = ((SwitchableTab) this.tab).getCurrentTab();

        // Only the current child receives the new hint; hidden children keep the false set by
        // hideFragment.
        if (CollectionUtils2.isNullOrEmpty(tabFragments) || currentTab == null)
            return;

        for (Map.Entry<TabInfo, BaseListFragment> entry : tabFragments.entrySet()) {
            if (entry.getKey() == currentTab) {
                entry.getValue().setUserVisibleHint(isVisibleToUser);
                break;
            }
        }
    }
}
