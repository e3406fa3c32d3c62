package com.iqiyi.wow.ui.fragment.home;

import android.os.Bundle;

import com.iqiyi.wow.MainTabsFragment;

/**
 * The home page: the bottom-tab pages (feed, discover) of MainTabsFragment. Its arguments are the
 * launcher's extras, where a route to the home page names the tab to show ("target_tab").
 */
public class HomeFragment extends MainTabsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            setCurrentIndex(getArguments().getInt("target_tab", 0));
        }
    }
}
