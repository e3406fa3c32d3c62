/*
 * Lets the user reorder channels. onCreate builds a title bar with a cancel text view and a finish
 * item, then places a fragment holding a CategoryManagerPage; this step is skipped in restricted
 * mode. Leaving goes through handleExit, which asks the page whether anything changed. An
 * unchanged page just exits. A changed page is saved directly from the finish item, or after a
 * save-or-cancel dialog on back. Saving has the page store its channels, refreshes
 * ChannelListManager, shows a toast and sets ChannelChangeNotifier's flag; exit then reports
 * statistics and finishes.
 */
package com.velreren.video.pages.category.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.baselib.immersion.ImmersionBar;
import com.velreren.baselib.multiwindow.MultiWindowManager;
import com.velreren.baselib.utils.ui.ScreenTool;
import com.velreren.baselib.utils.ui.UIUtils;
import com.velreren.qypage.R;
import com.velreren.video.base.BaseActivity;
import com.velreren.video.fragments.AspectClosure;
import com.velreren.video.fragments.LoginResultHolder;
import com.velreren.video.pages.config.CategoryPageAdapterConfig;
import com.velreren.video.pages.config.ManagerPageConfig;
import com.velreren.video.pages.category.helper.CategoryStatistics;
import com.velreren.video.pages.category.page.CategoryManagerPage;

import org.velreren.android.url.UrlConfig;
import org.velreren.basecard.v3.page.PageController;
import org.velreren.basecard.v3.page.CardPage;
import org.velreren.basecore.widget.CustomDialog;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.QyContext;
import org.velreren.context.mode.AppMode;
import org.velreren.video.homepage.category.ChannelChangeNotifier;
import org.velreren.video.homepage.category.ChannelListManager;
import org.velreren.video.homepage.category.HomeTabUtils;
import org.velreren.video.homepage.category.utils.CategoryUtils;
import org.velreren.video.qyskin.SkinManager;
import org.velreren.video.qyskin.view.SkinStatusBar;
import org.velreren.video.qyskin.view.SkinTitleBar;

public class HomeTopMenuManagerActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener {

    public static String TAG = "HomeTopMenuManagerActivity";

    /**
     * Matches the literal used by findChannelFragment and loadManagerFragment, which do not
     * reference this constant.
     */
    public static String FRAGMENT_TAG = "top_manager_channel";

    SkinTitleBar titleBar;


    /**
     * Returns the result of saveChannelOrder and sets the changed flag only when something was
     * saved.
     */
    boolean save() {
        boolean saved = saveChannelOrder();
        if (saved) {
            ChannelChangeNotifier.getInstance().setChanged(true);
        }
        return saved;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_manager_layout);
        initTitleBar();
        loadManagerFragment();
        SkinManager.getInstance().register(TAG, titleBar);
        initStatusBar(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSkin(TAG);
    }

    @Override
    public void onPause() {
        // Turns off the transition animation whenever the activity pauses, including on finish.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    void adjustStatusBarHeight() {
        View mStatusBarMask = findViewById(R.id.status_bar_mask);
        int statusBarHeight = ScreenTool.getStatusBarHeight(this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            statusBarHeight = 0;
        }
        if (statusBarHeight >= 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStatusBarMask
                    .getLayoutParams();
            layoutParams.height = statusBarHeight;
            mStatusBarMask.requestLayout();
        }
    }

    void initTitleBar() {
        titleBar = (SkinTitleBar) findViewById(R.id.home_title_bar);
        // A 44dp-tall label with 16dp left padding, converted to pixels by dip2px.
        TextView cancel = new TextView(this);
        cancel.setText(R.string.btn_cancel);
        cancel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        cancel.setTextColor(0xFFB0B0B0);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        cancel.setPadding(UIUtils.dip2px(this, 16), 0, 0, 0);
        cancel.setHeight(UIUtils.dip2px(this, 44));
        titleBar.setContentView(cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel exits without saving and without a dialog, even when the page has unsaved
                // changes.
                exit(HomeTopMenuManagerActivity.ACTION_CANCEL, false);
            }
        });
        titleBar.setTextResById(R.id.title_bar_manager, R.string.category_opt_finish);
        // The finish item starts dimmed and without a click listener, so onMenuItemClick is not
        // called until setFinishEnabled(true).
        setFinishEnabled(false);
        titleBar.setTitle(R.string.title_cate_manager);
        // Restricted mode hides the finish item.
        titleBar.setItemVisible(R.id.title_bar_manager, !AppMode.isRestrictedMode());
        titleBar.setNeedNewUI(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back takes the dialog path, so a changed page asks before saving.
            handleExit(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean shouldInitStatusBar() {
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any menu click is treated as finish and saves without asking.
        handleExit(false);
        return false;
    }

    AspectClosure findChannelFragment() {
        return (AspectClosure) getSupportFragmentManager().findFragmentByTag("top_manager_channel");
    }

    public void loadManagerFragment() {
        // In restricted mode no fragment is placed, so handleExit later finds no page and exits
        // without saving.
        if (AppMode.isRestrictedMode()) {
            return;
        }


        AspectClosure channel = findChannelFragment();
        // Unlike the list activity, a fragment that is found is not checked for a missing page.
        if (channel == null) {
            channel = new LoginResultHolder();
            PageController<CardPage> categoryItem = new CategoryManagerPage();
            CategoryPageAdapterConfig config = new ManagerPageConfig();
            config.pageName = "频道管理页";
            config.setBaseUrl(UrlConfig.getBaseUrl());
            categoryItem.setPageConfig(config);
            channel.setPage(categoryItem);
        }
        showFragment(channel, "top_manager_channel");
    }

    public void setFinishEnabled(boolean force) {
        titleBar.setOnMenuItemClickListener(force ? this : null);
        // The finish item is opaque when enabled and translucent white (alpha 0x4D) when disabled.
        titleBar.setTextColorById(R.id.title_bar_manager, force ? 0xFF0BBE06 : 0x4DFFFFFF);

    }

    public boolean saveChannelOrder() {
        boolean isChannelSortChanged = false;
        AspectClosure channel = findChannelFragment();
        // Requires the page's class to be exactly CategoryManagerPage. Otherwise, or when
        // saveChannels reports no change, nothing is refreshed and the method returns false.
        if (channel != null && channel.getPage() != null
                && channel.getPage().getClass() == CategoryManagerPage.class) {
            CategoryManagerPage categoryManagerItem = (CategoryManagerPage) channel.getPage();
            isChannelSortChanged = categoryManagerItem.saveChannels();
            if (isChannelSortChanged) {
                ChannelListManager.getInstance().refreshChannels();
                // The toast text is read from the application context, not this activity.
                ToastUtils.defaultToast(this, QyContext.getAppContext().getString(R.string.channel_set_success));
            }

        }
        return isChannelSortChanged;
    }

    public void showFragment(Fragment fragment, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.category_container, fragment, tag);
        ft.commitAllowingStateLoss();
    }

    /** @param extParams 是否保存成功 */
    void exit(int type, boolean extParams) {
        String channelName = "";
        // The current channel is read before the selected tab is reset to "0", so the statistics
        // carry the channel shown before the reset.
        if (extParams) {
            channelName = HomeTabUtils.getCurrentChannel();
            CategoryUtils.saveSelectedTab("0");
        }
        // Any type other than ACTION_SAVE counts as cancel. For example, back with no changes
        // passes 0 and is reported as "channel_cancel", while the finish item with no changes
        // reports "channel_save".
        String action = ACTION_SAVE == type ? "channel_save" : "channel_cancel";
        CategoryStatistics.sendExit(action, channelName);

        // Runs before finish.
        MultiWindowManager.getInstance().backToMultWindowActivity(this);
        finish();
    }


    void handleExit(boolean withDialog) {
        AspectClosure channel = findChannelFragment();
        // True only when the fragment exists, its page is exactly a CategoryManagerPage, and that
        // page reports changes.
        final boolean canBeEdited = channel != null && channel.getPage() != null
                && channel.getPage().getClass() == CategoryManagerPage.class &&
                ((CategoryManagerPage) channel.getPage()).hasChanged();

        if (!canBeEdited) {
            // With no changes nothing is saved; only the statistics action differs between back
            // and finish.
            exit(withDialog ? 0 : ACTION_SAVE, false);
        } else {
            if (withDialog) {

                new CustomDialog.Builder(this).setMessage(com.velreren.qypage.R.string.home_top_menu_manager_save_message)
                        .setPositiveButton(com.velreren.qypage.R.string.child_save, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //保存频道
                                boolean extParams = save();
                                // extParams is the save result, so an unchanged save still exits
                                // without the tab reset.
                                exit(ACTION_SAVE, extParams);
                            }
                        }).setNegativeButton(com.velreren.qypage.R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消，不保存
                        exit(ACTION_CANCEL, false);

                    }
                }).show();
            } else {
                //直接保存编辑过的频道
                boolean extParams = save();
                // The finish item saves immediately and passes on whether anything was stored.
                exit(ACTION_SAVE, extParams);

            }
        }


    }

    /**
     * handleExit also passes 0, a third value that exit reports the same way as cancel.
     */
    public static final int ACTION_CANCEL = 1;
    public static final int ACTION_SAVE = 2;

    @Override
    public void initStatusBar(String skinName) {
        // Same status bar setup as the list activity. Both this registration and the title bar's
        // in onCreate use TAG, which onDestroy unregisters.
        ImmersionBar.with(this).statusBarView(com.velreren.qypage.R.id.status_bar_mask).init();
        statusBar = ((SkinStatusBar) findViewById(com.velreren.qypage.R.id.status_bar_mask));
        statusBar.setNeedNewUI(true);
        SkinManager.getInstance().register(skinName, statusBar);
    }
}
