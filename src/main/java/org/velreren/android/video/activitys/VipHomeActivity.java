/*
 * Hosts a single VipHomeFragment under a black status bar. onCreate sets theme mode -1, colors the
 * status bar on API 21 and up, then initContent sets the layout, installs the fragment through
 * onNewIntent, and registers the skin status bar under TAG, which onDestroy unregisters.
 */
package org.velreren.android.video.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.velreren.qypage.R;
import com.velreren.video.base.BaseActivity;

import org.velreren.android.video.vip.view.VipHomeFragment;

public class VipHomeActivity extends BaseActivity {
    static String TAG = "VipHomeActivity";

    public String title;
    public Fragment fragment =null;

    public void initContent() {
        setContentView(R.layout.vip_home_activity_content);
        // Reuses onNewIntent so the first launch and later intents install the fragment the same
        // way.
        onNewIntent(getIntent());
        applySkin();
    }

    public void applySkin(){
        registerSkinStatusBar(TAG);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeMode(-1);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }
        initContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSkinStatusBar(TAG);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Each intent replaces the container with a new fragment; commitAllowingStateLoss keeps
        // the commit from throwing after state has been saved.
        fragment = new VipHomeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_page,fragment).commitAllowingStateLoss();
    }
}
