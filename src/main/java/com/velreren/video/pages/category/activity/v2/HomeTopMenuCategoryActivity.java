/*
 * Shows the category page: a CategoryFragment inside a skinned title bar and status bar, then
 * reports launch statistics. onCreate sets the orientation mode and layout, calls initUi (title
 * bar, then status bar, then fragment), and then sendRouterData. The title bar and status bar are
 * both registered under NAVI_KEY, so the single unregisterSkin call in onDestroy releases both.
 * The fragment gets a page adapter configured with the category URL. Its callback finishes this
 * activity when the fragment reports that its request has finished.
 */
package com.velreren.video.pages.category.activity.v2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.velreren.baselib.immersion.ImmersionBar;
import com.velreren.qypage.R;
import com.velreren.video.base.BaseActivity;
import com.velreren.video.pages.config.CategoryPageConfig;
import com.velreren.video.pages.category.event.callback.CategoryCallback;
import com.velreren.video.pages.category.fragment.impl.CategoryFragment;
import com.velreren.video.pages.category.page.adapter.CategoryPageAdapter;

import org.velreren.android.url.UrlConfig;
import org.velreren.basecard.v3.page.PageAdapter;
import org.velreren.basecard.v3.data.Page;
import org.velreren.context.utils.ReferrerHelper;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.qyskin.SkinManager;
import org.velreren.video.qyskin.view.SkinStatusBar;
import org.velreren.video.qyskin.view.SkinTitleBar;

/**
 * 分类页面
 */
public class HomeTopMenuCategoryActivity extends BaseActivity {
    /**
     * 换肤注册Key
     */
    static String NAVI_KEY = "NAVI";

    /**
     * Fragment标签
     */
    static String FRAGMENT_TAG = "FRAGMENT_TAG";

    /**
     * 标题栏
     */
    SkinTitleBar titleBar;

    /**
     * 初始化UI
     */
    void initUi() {
        // Each step calls findViewById, so initUi only works after setContentView in onCreate.
        initTitleBar();
        initStatusBar();
        initFragment();
    }

    /**
     * 初始化Fragment
     */
    void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The cast assumes that anything stored under FRAGMENT_TAG is a CategoryFragment.
        CategoryFragment fragment = (CategoryFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        final HomeTopMenuCategoryActivity activity = this;
        // A new fragment receives both the finish callback and a page adapter. A fragment restored
        // under the tag only gets a page when it has none, so an existing page is kept.
        if (fragment == null) {
            fragment = new CategoryFragment();
            fragment.setCallback(new CategoryCallback() {
                @Override
                public void onRequestFinish() {
                    activity.finish();
                }
            });
            fragment.setPage(createPageConfig());
        } else {
            if (fragment.getPage() == null) {
                fragment.setPage(createPageConfig());
            }
        }

        // The replace runs in both branches, so a restored fragment is attached again to
        // category_container under the same tag.
        FragmentTransaction mTransaction = fragmentManager.beginTransaction();
        mTransaction.replace(R.id.category_container, fragment, FRAGMENT_TAG);
        mTransaction.commitAllowingStateLoss();
    }

    /**
     * 创建Page页面配置信息
     *
     * @return Page页面配置信息
     */
    PageAdapter createPageConfig() {
        // Each call builds a new CategoryPageAdapter and a new CategoryPageConfig, with the page
        // URL taken from UrlConfig.getCategoryUrl.
        final PageAdapter<Page> mPageAdapter = new CategoryPageAdapter();
        CategoryPageConfig mConfig = new CategoryPageConfig();
        mConfig.setPageUrl(UrlConfig.getCategoryUrl());
        mPageAdapter.setPageConfig(mConfig);
        return mPageAdapter;
    }

    /**
     * 初始化标题栏
     */
    void initTitleBar() {
        titleBar = (SkinTitleBar) findViewById(R.id.home_title_bar);
        titleBar.setNeedNewUI(true);

        SkinManager.getInstance().register(NAVI_KEY, titleBar);
    }

    /**
     * 初始化状态栏
     */
    void initStatusBar() {
        // ImmersionBar is bound to the status_bar_mask view before that view is fetched, marked
        // for the new UI and registered for skins.
        ImmersionBar.with(HomeTopMenuCategoryActivity.this).statusBarView(R.id.status_bar_mask).init();
        statusBar = (SkinStatusBar) findViewById(R.id.status_bar_mask);
        statusBar.setNeedNewUI(true);

        SkinManager.getInstance().register(NAVI_KEY, statusBar);
    }

    /**
     * 路由信息发送统计
     */
    void sendRouterData() {
        final Intent intent = getIntent();
        // Elements 0, 1 and 2 of this array are read below and sent as ftype, subtype and link_id.
        String[] routerArray = ReferrerHelper.parseIntentParams(intent);
        ICommunication clientModule = ModuleManager.getInstance().getClientModule();

        // Calling equals on the literal means a null first element simply skips this event instead
        // of throwing.
        if ("27".equals(routerArray[0])) {
            ClientExBean clientEx = new ClientExBean(173);
            clientEx.mBundle = new Bundle();
            clientEx.mBundle.putString("ftype", routerArray[0]);
            clientEx.mBundle.putString("subtype", routerArray[1]);
            clientEx.mBundle.putInt("start_page", 9);
            clientEx.mBundle.putString("referrer", ReferrerHelper.getReferrer(this));
            clientEx.mBundle.putString("link_id", routerArray[2]);
            clientModule.sendDataToModule(clientEx);
        }

        // This event is independent of the one above, so a single launch can send both, one, or
        // neither.
        if (intent != null && !(TextUtils.isEmpty(intent.getDataString()))) {
            ClientExBean clientExBean = new ClientExBean(1092);
            clientExBean.mBundle = new Bundle();
            clientExBean.mBundle.putString("schema", intent.getDataString());
            clientExBean.mBundle.putInt("start_page", 9);
            clientExBean.mBundle.putString("referrer", ReferrerHelper.getReferrer(this));
            clientExBean.mBundle.putString("app_refer", ReferrerHelper.getAppReferer(this));
            clientExBean.mBundle.putInt("page_type", -1);
            // page_name is the runtime class name, so a subclass would report its own name.
            clientExBean.mBundle.putString("page_name", getClass().getName());
            clientModule.sendDataToModule(clientExBean);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setOrientationMode(-1);
        setContentView(R.layout.category_activity_root_layout);

        initUi();

        // Statistics are sent only after the UI has been built.
        sendRouterData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases both the title bar and the status bar, since both were registered under
        // NAVI_KEY.
        unregisterSkin(NAVI_KEY);
    }
}
