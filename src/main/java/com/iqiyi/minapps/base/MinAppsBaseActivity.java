package com.iqiyi.minapps.base;

import android.os.Bundle;

import com.iqiyi.minapps.MinAppsMenuConfig;
import com.iqiyi.minapps.kits.titlebar.MinAppsTitleBar;

/**
 * A mini app screen with its title bar over the content set in onCreate; the screen names its
 * title in {@link #setMenuTitle}.
 */
public class MinAppsBaseActivity extends BaseActivity {

    public void setMenuTitle(MinAppsMenuConfig menuConfig) {
    }

    public String getPageId() {
        return getMinAppsKey();
    }

    @Override
    public MinAppsTitleBar getTitlebar() {
        if (titlebar == null) {
            titlebarEnabled = true;
            MinAppsMenuConfig menuConfig = new MinAppsMenuConfig();
            setMenuTitle(menuConfig);
            super.getTitlebar();
            if (menuConfig.getTitle() != null) {
                titlebar.setTitle(menuConfig.getTitle());
            }
        }
        return titlebar;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getTitlebar();
    }
}
