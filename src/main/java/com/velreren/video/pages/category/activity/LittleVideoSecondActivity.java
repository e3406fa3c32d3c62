/*
 * Shows a second-level page that hosts a fragment from AspectClosure.createFragment under a
 * skinned title bar with a search button. onCreate sets the layout, then initViews builds the
 * title bar and adds the fragment, then registerSkin runs. TAG is the key for the skin
 * registration and also the fragment tag. onDestroy unregisters the skin under the same key.
 * Tapping the search item routes to the search page through ActivityRouter.
 */
package com.velreren.video.pages.category.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.velreren.qypage.R;
import com.velreren.video.base.BaseActivity;

import org.velreren.android.video.ui.phone.AspectClosure;
import org.velreren.video.qyskin.SkinManager;
import org.velreren.video.qyskin.view.SkinTitleBar;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * 小视频页面
 */
@RouterMap("iqiyi://router/littlevideosecondactivity")
public class LittleVideoSecondActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener {
    /**
     * Shared by SkinManager.register, registerSkin, unregisterSkin and the fragment tag, so
     * changing it affects all four at once.
     */
    public static String TAG = "LittleVideoSecondActivity";

    /**
     * 标题栏
     */
    SkinTitleBar titleBar;

    /**
     * 初始化页面UI
     */
    void initViews() {
        titleBar = (SkinTitleBar) findViewById(R.id.title_bar);
        titleBar.inflateMenu(R.menu.title_bar_second_page_menu);
        titleBar.setItemVisible(R.id.title_bar_search, true);
        titleBar.setOnMenuItemClickListener(this);

        // Registers the title bar with the skin manager under TAG.
        SkinManager.getInstance().register(TAG, titleBar);

        FragmentManager mFragmentManager = getSupportFragmentManager();
        // When the activity is recreated, the fragment manager may already hold the fragment under
        // TAG, and reusing it avoids stacking a second copy in mainContainer.
        Fragment mFragment = mFragmentManager.findFragmentByTag(TAG);
        if (mFragment == null) {
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragment = AspectClosure.createFragment();
            mFragmentTransaction.replace(R.id.mainContainer, mFragment, TAG);
            // commitAllowingStateLoss does not throw if the activity state was already saved, but
            // the transaction can then be lost.
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_video_layout);

        initViews();

        registerSkin(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterSkin(TAG);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.title_bar_search) {
            QYIntent qyIntent = new QYIntent("iqiyi://router/search");
            ActivityRouter.getInstance().start(this, qyIntent);
        }
        // Returns false even for the search item, so the click is not marked as consumed.
        return false;
    }
}
