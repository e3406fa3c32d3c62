package com.iqiyi.wow;

/**
 * One tab of a circle page: its router type, the title it shows and the fragment class that
 * shows it.
 */
public class TabInfo {
    public int routerType;
    public String title;
    public Class<? extends BaseFragment> fragmentClass;

    public TabInfo(int routerType, String title, Class<? extends BaseFragment> fragmentClass) {
        this.routerType = routerType;
        this.title = title;
        this.fragmentClass = fragmentClass;
    }

    public String getTitle() {
        return title;
    }

    public Class<? extends BaseFragment> getFragmentClass() {
        return fragmentClass;
    }
}
