/*
 * A tab whose title and fragment switch between two fixed TabInfo entries sharing one router type.
 * setUseVideoTab picks which entry getTitle and getCurrentTab report.
 */
package com.iqiyi.wow;

import com.iqiyi.App;

public class SwitchableTab extends TabInfo {

    private final TabInfo normalTab;

    private final TabInfo videoTab;

    private TabInfo currentTab;


    public SwitchableTab(int routerType, Class<? extends BaseFragment> clazz) {
        // The outer tab has an empty title and the passed class; the shown title comes from
        // currentTab instead.
        super(routerType, "", clazz);
        // Titles get three leading spaces and come from string resources through App.get(), so the
        // App instance must exist before construction.
        normalTab = new TabInfo(routerType, "   " + App.get().getResources().getString(R.string.group_feed), CircleAllFeedsFragment.class);
        videoTab = new TabInfo(routerType, "   " + App.get().getResources().getString(R.string.tabs_recommend), CircleFriendsFragment.class);
        currentTab = normalTab;
    }

    @Override
    public String getTitle() {
        return currentTab.title;
    }

    public void setUseVideoTab(boolean useVideoTab) {
        if(useVideoTab) {
            currentTab = videoTab;
        } else {
            currentTab = normalTab;
        }
    }

    public TabInfo getCurrentTab() {
        return currentTab;
    }

}
