package com.iqiyi.commlib.ui.widget.tablayout;

/** A tab of CommonTabLayout: its title and its icons (drawable ids; 0 for none). */
public interface TabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
