/*
 * Shows the category channel list. onCreate sets up the title bar, places a fragment holding a
 * CategoryPage under a fixed tag, forwards deep-link data to the client module, and initializes
 * the status bar. Each fragment swap locks input for 750 ms through operationEnabled; while
 * locked, key events are swallowed and exit does nothing. The title bar's manager item opens
 * HomeTopMenuManagerActivity, and onResume refreshes the existing page each time the activity
 * returns to the foreground.
 */
package com.velreren.video.pages.category.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.velreren.baselib.immersion.ImmersionBar;
import com.velreren.qypage.R;
import com.velreren.video.base.BaseActivity;
import com.velreren.video.base.MainActivityHolder;
import com.velreren.video.fragments.AspectClosure;
import com.velreren.video.fragments.LoginResultHolder;
import com.velreren.video.pages.config.CategoryPageConfig;
import com.velreren.video.pages.config.CategoryPageAdapterConfig;
import com.velreren.video.pages.category.page.CategoryPage;
import com.velreren.video.pages.category.helper.CategoryStatistics;
import com.velreren.video.pages.category.helper.CategoryEditLock;

import org.velreren.android.url.UrlConfig;
import org.velreren.basecard.v3.page.PageController;
import org.velreren.basecard.v3.page.CardPage;
import org.velreren.context.mode.AppMode;
import org.velreren.context.utils.ReferrerUtils;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.qyskin.SkinManager;
import org.velreren.video.qyskin.view.SkinStatusBar;
import org.velreren.video.qyskin.view.SkinTitleBar;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class HomeTopMenuListActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener {
    public static String TAG = "HomeTopMenuListActivity";

    /**
     * The same value is written as a literal in findChannelFragment and loadChannelFragment, so a
     * change here must be matched there.
     */
    public static String FRAGMENT_TAG = "top_navi_channel";

    /**
     * Cleared by lockOperation and set back by the delayed runnable. It gates both exit and key
     * dispatch.
     */
    boolean operationEnabled = true;

    SkinTitleBar titleBar;

    public void openManager() {
        // In restricted mode the manager click has no effect.
        if (!AppMode.isRestrictedMode()) {
            Intent intent = new Intent(this, HomeTopMenuManagerActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    public void exit() {
        // If MainActivityHolder holds no main activity, finishing is followed by a route to the
        // main page.
        if (operationEnabled) {//动画执行完成时才可以触发下一次操作
            finish();
            if (MainActivityHolder.getMainActivity() == null) {
                QYIntent intent = new QYIntent("iqiyi://router/main_page");
                ActivityRouter.getInstance().start(this, intent);
            }
        }
    }

    void lockOperation() {
        operationEnabled = false;
        // The Handler binds to the calling thread's looper. The delay is 250 * 3 = 750 ms. Each
        // call posts its own runnable, so with overlapping swaps the earliest runnable re-enables
        // input.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                enableOperation();
            }
        }, 250 * 3);
    }

    void enableOperation() {
        operationEnabled = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_list_layout);
        initTitleBar();
        // false means no fade animation on the first load. The input lock still applies.
        loadChannelFragment(false);

        handleJump();
        initStatusBar(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSkin(TAG);
    }

    @Override
    public void onResume() {
        // Refreshes before super.onResume. If the fragment cannot be found, refreshChannelPage
        // does nothing.
        AspectClosure channel = findChannelFragment();
        refreshChannelPage(channel);
        super.onResume();
    }

    /**
     * 初始化标题栏：受限模式下或满足条件时隐藏右上角编辑按钮，否则显示
     **/
    void initTitleBar() {
        titleBar = (SkinTitleBar) findViewById(R.id.home_title_bar);
        titleBar.setNeedNewUI(true);
        // The edit button is hidden in restricted mode or while CategoryEditLock is active.
        if (AppMode.isRestrictedMode() || CategoryEditLock.isActive()) {
            titleBar.setItemVisible(R.id.title_bar_manager, false);
        } else {
            titleBar.setItemVisible(R.id.title_bar_manager, true);
        }
        // Alpha 0xCC makes the manager text white at about 80% opacity.
        titleBar.setTextColorById(R.id.title_bar_manager, 0xCCFFFFFF);
        titleBar.setOnMenuItemClickListener(this);
        // Registered under TAG; onDestroy undoes this through unregisterSkin(TAG).
        SkinManager.getInstance().register(TAG, titleBar);
    }

    void handleJump() {
        Intent cateIntent = getIntent();

        // params[0] is read for every intent, and params[1] and params[2] when it is "27". This
        // relies on parseLinkParams returning at least three entries.
        String[] params = ReferrerUtils.parseLinkParams(cateIntent);
        ICommunication cm = ModuleManager.getInstance().getClientModule();
        // Comparing from the literal side avoids a NullPointerException when params[0] is null.
        if ("27".equals(params[0])) {
            ClientExBean exBean = new ClientExBean(173);
            exBean.mBundle = new Bundle();
            exBean.mBundle.putString("ftype", params[0]);
            exBean.mBundle.putString("subtype", params[1]);
            exBean.mBundle.putInt("start_page", 9);
            exBean.mBundle.putString("referrer", ReferrerUtils.getReferrer(this));
            exBean.mBundle.putString("link_id", params[2]);
            cm.sendDataToModule(exBean);
        }

        //AppLink and Schema
        Intent intent = getIntent();
        // Checked independently of the branch above, so one launch can send both messages to the
        // client module.
        if (intent != null && !TextUtils.isEmpty(intent.getDataString())) {
            ClientExBean expBean = new ClientExBean(1092);
            expBean.mBundle = new Bundle();
            expBean.mBundle.putString("schema", intent.getDataString());
            expBean.mBundle.putInt("start_page", 9);
            expBean.mBundle.putString("referrer", ReferrerUtils.getReferrer(this));
            expBean.mBundle.putString("app_refer", ReferrerUtils.getAppRefer(this));
            expBean.mBundle.putInt("page_type", -1);
            expBean.mBundle.putString("page_name", getClass().getName());
            cm.sendDataToModule(expBean);
        }
    }

    @Override
    public boolean shouldInitStatusBar() {
        // Returns false; the status bar is set up by the explicit initStatusBar call at the end of
        // onCreate instead.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While locked, every key, back included, is consumed here and never reaches onKeyDown.
        if (!operationEnabled) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * handle keyback
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.title_bar_manager) {
            CategoryStatistics.sendManagerClick();
            openManager();
        }
        // Returns false whether or not the manager item matched.
        return false;
    }

    AspectClosure findChannelFragment() {
        return (AspectClosure) getSupportFragmentManager().findFragmentByTag("top_navi_channel");
    }


    PageController createPageController() {
        // The page gets a CategoryPageConfig whose base URL comes from UrlConfig.
        PageController<CardPage> pageController = new CategoryPage();

        CategoryPageAdapterConfig config = new CategoryPageConfig();
        config.setBaseUrl(UrlConfig.getBaseUrl());
        pageController.setPageConfig(config);
        return pageController;
    }

    public AspectClosure loadChannelFragment(boolean force) {
        AspectClosure channel = findChannelFragment();
        // A fragment already in the manager is reused; it only gets a fresh page if it has none.
        if (channel == null) {
            channel = new LoginResultHolder();
            channel.setPage(createPageController());
        } else {
            if (channel.getPage() == null) {
                channel.setPage(createPageController());
            }

        }
        // Even a fragment that was found is run through replace again, which also triggers the
        // input lock.
        showFragment(channel, "top_navi_channel", force);
        return channel;
    }

    public void showFragment(Fragment fragment, String tag, boolean force) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // force only controls the fade animation; the replace and the lock happen either way.
        if (force) {
            ft.setCustomAnimations(R.anim.cate_fade_in, R.anim.cate_fade_out);
        }
        ft.replace(R.id.category_container, fragment, tag);
        // The commit still goes through after state is saved, but the change may be lost if the
        // activity is restored.
        ft.commitAllowingStateLoss();
        lockOperation();
    }

    public void refreshChannelPage(AspectClosure channel) {
        // Needs an exact class match, so subclasses of CategoryPage are not refreshed. A found
        // fragment is assumed to have a page, because getPage() is not null-checked here.
        if (channel != null && channel.getPage().getClass() == CategoryPage.class) {
            CategoryPage categoryItem = (CategoryPage) channel.getPage();
            categoryItem.refresh();
        }
    }

    @Override
    public void initStatusBar(String skinName) {
        // ImmersionBar is attached to the status_bar_mask view, which is then registered for
        // skinning under the given name.
        ImmersionBar.with(this).statusBarView(com.velreren.qypage.R.id.status_bar_mask).init();
        statusBar = ((SkinStatusBar) findViewById(com.velreren.qypage.R.id.status_bar_mask));
        statusBar.setNeedNewUI(true);
        SkinManager.getInstance().register(skinName, statusBar);

    }

}
