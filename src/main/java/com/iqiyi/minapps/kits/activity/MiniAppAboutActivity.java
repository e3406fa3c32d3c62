/*
 * Hosts the about screen for a mini app: it places an AboutFragment over the window content, hands
 * it every intent extra as arguments, and closes itself when the title bar reports an exit click.
 * The mini app key comes from the launching intent when that intent carries one.
 */
package com.iqiyi.minapps.kits.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.minapps.base.BaseActivity;
import com.iqiyi.minapps.kits.fragment.AboutFragment;
import com.iqiyi.minapps.kits.titlebar.model.TitlebarItem;

public class MiniAppAboutActivity extends BaseActivity {
    static String TAG = "MiniAppAboutActivity";

    @Override
    public String getMinAppsKey() {
        Intent meta = getIntent();
        String appName = meta.getStringExtra("minapps_key");

        // A null or empty "minapps_key" extra falls back to the base class key.
        return TextUtils.isEmpty(appName) ? super.getMinAppsKey() : appName;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment aboutFragment = new AboutFragment();

        // The fragment receives the same keys the activity was started with, or null arguments
        // when the intent had no extras.
        aboutFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, aboutFragment)
                .commit();
        titlebarEnabled = true;

        final MiniAppAboutActivity activity = this;
        getTitlebar().setOnTitlebarItemClickListener(new TitlebarItem.OnTitlebarItemClickListener() {
            @Override
            public boolean onTitlebarItemClick(View view, TitlebarItem titlebarItem) {
                // 4 is the exit item
                if(titlebarItem.type == 4) {
                    // Returning true marks the click as handled, while other item types return
                    // false so the caller can apply its own handling.
                    activity.finish();
                    return true;
                }

                return false;
            }
        });
    }
}
