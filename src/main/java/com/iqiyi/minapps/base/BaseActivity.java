package com.iqiyi.minapps.base;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iqiyi.minapps.kits.titlebar.MinAppsTitleBar;

/**
 * The base of the mini app screens: the mini app's key and, when enabled, the mini app title bar
 * over the content.
 */
public class BaseActivity extends FragmentActivity {

    protected boolean titlebarEnabled;
    MinAppsTitleBar titlebar;

    /** The key of the mini app, from the activity's "minapps_key" meta-data. */
    public String getMinAppsKey() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString("minapps_key") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public MinAppsTitleBar getTitlebar() {
        if (titlebar == null) {
            titlebar = new MinAppsTitleBar(this);
            titlebar.setTitle(getTitle());
            titlebar.setBackgroundColor(Color.WHITE);
            // above the content that the screen adds later to the same frame
            ViewCompat.setElevation(titlebar, 4 * getResources().getDisplayMetrics().density);
            if (titlebarEnabled) {
                ((ViewGroup) findViewById(android.R.id.content)).addView(titlebar,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            }
        }
        return titlebar;
    }
}
