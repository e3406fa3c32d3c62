package com.iqiyi.wow.ui.fragment.home;

import com.iqiyi.wow.MainTabsFragment;

/**
 * The home page: the bottom-tab pages (feed, discover) of MainTabsFragment.
 */
public class HomeFragment extends MainTabsFragment {
}
