/*
 * Hosts the bottom tabs: it inflates tab_layout and, once the view exists, builds a
 * BottomNavController on the child fragment manager, binds it and registers itself as a tab
 * listener. It then shows the remembered tab. Re-tapping the feed tab refreshes its feeds, and
 * showing the discover tab asks it to refresh if needed, passing whether this was a re-tap. The
 * page values rpage and ce come from whichever tab is current.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MainTabsFragment extends BaseFragment implements FragmentPagerHelper.TabChangeListener {
    /**
     * Survives view recreation, and onViewCreated restores it. Setting it before the view exists
     * chooses the first tab shown.
     */
    private int currentIndex = 0;

    /**
     * Needs tabs, so it only works after onViewCreated.
     */
    public void resetTab() {
        tabs.setTabSelected(0, false);
    }

    public void selectTab(int index) {
        if (tabs == null) {
            return;
        }

        // A negative index becomes 0 and an index past the end becomes the last tab.
        if (index < 0) {
            index = 0;
        }else if (index >= tabs.getFragmentCount()) {
            index = tabs.getFragmentCount() - 1;
        }
        // With no fragments the index becomes -1, and this check then skips showFragment.
        if (index >= 0 && index < tabs.getFragmentCount()) {
            tabs.showFragment(index);
        }
    }

    @Override
    public void onTabChanged(int previousIndex, Fragment previousFragment, int currentIndex, Fragment currentFragment) {
        if (currentFragment == null) {
            return;
        }

        // Only a re-tap, when the same fragment is shown again, refreshes the feed.
        if (previousFragment == currentFragment && currentFragment instanceof FeedFragment) {
            ((FeedFragment) currentFragment).refreshFeeds();
        }

        if (currentFragment instanceof DiscoverFragment) {
            ((DiscoverFragment) currentFragment).refreshIfNeeded(previousFragment == currentFragment);
        }
        this.currentIndex = currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    private BottomNavController tabs;

    /**
     * Both getters delegate to tabs and so need onViewCreated to have run.
     */
    @Override
    public String getCe() {
        return tabs.currentCe();
    }

    @Override
    public String getRpage() {
        return tabs.currentRpage();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tabs != null) {
            tabs.release();
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabs = new BottomNavController(getChildFragmentManager(), R.id.tab_container, getActivity());
        tabs.bindViews(view);
        tabs.addTabChangeListener((FragmentPagerHelper.TabChangeListener) this);

        selectTab(currentIndex);
    }
}
