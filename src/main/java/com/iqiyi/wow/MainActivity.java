/*
 * Hosts the tabbed main screen in one full-size frame container and reacts to app-wide events.
 * onCreate saves a weak static reference, creates the privacy helper, checks for upgrades,
 * attaches MainTabsFragment, starts a passport login and renews its cookie. EventBus subscribers
 * then refresh upgrade and privacy data, tie the IM client to the passport session, submit
 * feedback, open privacy pages and route pop messages.
 */
package com.iqiyi.wow;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.iqiyi.App;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.passportsdkagent.client.login.LoginSuccessEvent;
import com.iqiyi.passportsdkagent.client.login.LogoutEvent;
import com.iqiyi.passportsdkagent.client.login.UserChangeEvent;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.wow.jsbridge.WebViewActivity;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/1001")
public class MainActivity extends PingbackBaseActivity {
    /**
     * Weak, so the static field does not keep a finished activity from being collected;
     * getActivityRef returns null until the first onCreate, and its referent may later be cleared.
     */
    private static WeakReference<PingbackBaseActivity> activityRef;

    public static WeakReference<PingbackBaseActivity> getActivityRef() {
        return activityRef;
    }

    final String tag = "MainActivity";
    PrivacyConsentHelper permissionHelper;

    @Autowired(name = "nav_scheme")
    public String navScheme;

    /**
     * Defaults to 0 when the route carries no target_tab; initFragment reads it and handleIntent
     * overwrites it.
     */
    @Autowired(name = "target_tab")
    public int targetTab = 0;

    FrameLayout container;

    MainTabsFragment mainFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityRef = new WeakReference<>(this);

        permissionHelper = new PrivacyConsentHelper(this, new Intent(this, RightToKnowDialogActivity.class));

        ModuleManager.checkUpgrade(MainActivity.this);

        container = new FrameLayout(this);
        // This id must equal the container id used by the replace in initFragment, or the fragment
        // has no view to attach to.
        container.setId(android.R.id.home);
        container.setBackgroundColor(Color.WHITE);
        this.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initFragment();

        login2();

        PassportAgent.getInstance().renewCookie();
    }

    private void login2() {
        PassportAgent.getInstance().login(20, 0, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        CacheManager.getInstance(App.get()).release();

        ModuleManager.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFtechModules(DynamicEvent event) {
        // Handles only successful events whose nested data is present; failed or empty responses
        // leave upgrade and privacy state unchanged.
        if (event.isSuccess()) {

            if (event.data != null && event.data.data != null) {
                ModuleManager.setUpgrade(event.data.data.upgrade);
                ModuleManager.checkUpgrade(MainActivity.this);

                //隐私声明
                PrivacyConsentHelper.setPrivacy(event.data.data.privacy);
                // Runs after setPrivacy so the check sees the newly fetched privacy data.
                permissionHelper.checkPrivacy();
            }

        }
    }

    @Subscribe
    public void onLogOut(LogoutEvent logoutEvent) {
        // Logs the IM client out and clears stored messages, so the logged-out user's messages are
        // dropped.
        ImManager.getInstance().logout();
        MessageStore.getInstance()
                .clearMessages();
    }

    @Subscribe
    public void onLoginSuccess(LoginSuccessEvent loginSuccessEvent) {
        // Logs the IM client in with the passport user id, name and auth cookie, then syncs
        // messages and reports a user action with code 1.
        ImManager.getInstance()
                .login(PassportUtil.getUserId(), PassportUtil.getUserName(), PassportUtil.getAuthcookie());
        ImManager.getInstance()
                .syncMessages();
        //用户操作上报
        UserLevelRequests.reportUserAction2(PassportUtil.getUserId(), 1);
    }

    /**
     * 处理标签切换的intent
     *
     * @param intent
     */
    private void handleIntent(Intent intent) {
        // A null intent or one without extras resets the tab to 0; otherwise target_tab is read
        // with 0 as default, so extras holding target_tab=2 select tab 2.
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null) {
            targetTab = 0;
        } else {
            targetTab = bundle.getInt("target_tab", 0);
        }

        // Skipped until initFragment has created the fragment; otherwise both the stored index and
        // the visible tab change.
        if (mainFragment != null) {
            mainFragment.setCurrentIndex(targetTab);
            mainFragment.selectTab(targetTab);
        }
    }

    /**
     * 设置当前 Window 是否全屏
     *
     * @param isFullScreen 是否全屏
     */
    private void setFullScreen(final boolean isFullScreen) {

        final WindowManager.LayoutParams winParam = getWindow().getAttributes();
        if (isFullScreen) {
            winParam.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            // Leaving full screen clears both the fullscreen and translucent navigation flags,
            // while entering only sets fullscreen; with flags holding both, passing false leaves
            // neither set.
            winParam.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            winParam.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        getWindow().setAttributes(winParam);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void initFragment() {
        mainFragment = new MainTabsFragment();
        mainFragment.setArguments(getIntent().getExtras());
        mainFragment.setCurrentIndex(targetTab);

        // commitAllowingStateLoss lets the commit go ahead even after state has been saved, at the
        // cost that the change may be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.home, mainFragment)
                .commitAllowingStateLoss();

        setFullScreen(false);
    }

    @Subscribe
    public void onPassportFeedback(StringPair stringPair) {
        // Submits the pair's first and second values as feedback for the current passport user,
        // with "-" and empty strings in the other fields.
        UserFeedbackHelper.submitFeedback(getRxTaskID(), this, PassportUtil.getUserId(), "-", "-", stringPair.first
                , stringPair.second, "", "", "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyShow(PrivacyEvent event) {

        String privacyUrl = event.getUrl();
        if(privacyUrl != null) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", event.getUrl());
            startActivity(intent);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePopMessage(IMMessageEvent event) {

        if (event.data == null || isFinishing() )
            return;
        LevelLogger.log(tag, "onReceivePopMessage :" + event.data._getMessageSchema());
        LevelLogger.log(tag, "onReceivePopFullSchemaUri :" + event.data._getFullSchemaUri());

        //弹窗消息处理
        String replyId = event.data._getFullSchemaUri().getQueryParameter("popViewType");
        //跳转指定页面
        if(TextUtils.equals(replyId, "1")){
            // Any exception from reading the parameter or navigating is printed and swallowed, so
            // it does not propagate to EventBus.
            try{
                String to = event.data._getFullSchemaUri().getQueryParameter("to");
                Navigator.getInstance().open(getApplicationContext(), to);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Checks privacy on every start, not only the first, so returning to the activity runs the
        // check again.
        permissionHelper.checkPrivacy();
    }

    @Subscribe
    public void updateUser(UserChangeEvent event) {
        LevelLogger.log("dev", "UserChangeEvent ");
    }
}
