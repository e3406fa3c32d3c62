/*
 * Activity that shows a page of test buttons, where each click handler fires one action: an
 * init-login API call, a route to another page, a login or logout screen, a share dialog or a show
 * pingback. It also serves as a LoginParamProvider, giving itself as the context and "sample" as
 * the rpage. It declares event-bus subscribers for feed and login-state events, and these only log
 * what they receive. Clicks reach the handlers through SampleActivity_ViewBinding, so the layout
 * set in onCreate must contain every id bound there.
 */
package com.iqiyi.wow.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.iqiyi.datasource.event.FeedEvent;
import com.iqiyi.datasource.event.TestFeedEvent;
import com.iqiyi.datasource.network.api.ApiFactory;
import com.iqiyi.datasource.network.reqapi.InitApi;
import com.iqiyi.wow.JsonUtils;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;
import com.iqiyi.passportsdkagent.client.login.LoginFailedEvent;
import com.iqiyi.passportsdkagent.client.login.LoginSuccessEvent;
import com.iqiyi.passportsdkagent.client.login.LogoutEvent;
import com.iqiyi.pingbackapi.pingback.params.ShowPbParam;
import com.iqiyi.qiyipingback.params.PbParamsBuilder;
import com.iqiyi.routeapi.router.page.PageNavigation;
import com.iqiyi.setting.SettingActivity;
import com.iqiyi.ui.base.BaseActivity;
import com.iqiyi.wow.R;
import com.iqiyi.wow.ui.share.DetailShareDialogWrapper;

import java.util.Map;

import org.greenrobot.eventbus.EventTaskId;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.android.video.ui.account.PhoneAccountActivity;

@Route(path = "/app/2000")
public class SampleActivity extends BaseActivity implements LoginParamProvider {
    static String TAG = "SampleActivity";
    /**
     * Wall-clock time in milliseconds when the instance is constructed, taken before onCreate
     * runs.
     */
    long createTime = System.currentTimeMillis();

    @Override public Context getContext() {
        return this;
    }

    /**
     * Same rpage value that onGetPingbackParams puts in its map, so both describe this page as
     * "sample".
     */
    @Override public String getRpage() {
        return "sample";
    }

    /**
     * Builds a fresh map on each call with two fixed keys; renaming the page means changing both
     * this method and getRpage.
     */
    @Override public Map<String, String> onGetPingbackParams() {
        return PbParamsBuilder.create().put("rpage", "sample").put("block", "sample_test_api").build();
    }


    @OnClick(R.id.test_bugly_upgrade)
    public void testBuglyUpgrade(View v) {
        // Creates the InitApi client through ApiFactory and calls initLogin, discarding whatever
        // it returns.
        ApiFactory.create(InitApi.class).initLogin();
    }

    @OnClick(R.id.test_api)
    public void testApi(View v) {
    }

    @OnClick(R.id.setting_btn) public void navSetting() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    @OnClick(R.id.user_info_btn)
    public void navUserInfo() {
        PageNavigation.userInfo("123", "", "", "").navigation();
    }

    @OnClick(R.id.label_page_btn)
    public void navLabelPage() {
        PageNavigation.labelPage("123", "拍摄").navigation();
    }

    @OnClick(R.id.test_login)
    public void login() {
        //点击登录
        Intent intent = new Intent();
        intent.setClass(this, PhoneAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // login and logout build the same intent to PhoneAccountActivity and differ only in this
        // actionid extra, 1 here and 37 in logout.
        intent.putExtra("actionid", 1);
        startActivity(intent);
    }
    /**
     * Overload taking the clicked view. The binding routes test_login_dialog here and test_login
     * to the no-argument login, so the parameter list decides which button reaches which method.
     */
    @OnClick(R.id.test_login_dialog)
    public void login(View v) {
    }

    @OnClick(R.id.test_logout)
    public void logout() {
        //点击登出
        Intent intent = new Intent();
        intent.setClass(this, PhoneAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("actionid", 37);
        startActivity(intent);
    }

    @OnClick(R.id.test_share_wechat) public void shareWeChat() {
        DetailShareDialogWrapper dialogWrapper = new DetailShareDialogWrapper(this, "", 0L, "", 100) ;
        dialogWrapper.setShareInfo("分享测试", "分享描述", "https://api.weibo.com/oauth2/default.html", "http://images.example/image/20190916/03/64/pv_7216136700_d_601_l_1080_608.jpg"
                , "https://api.weibo.com/oauth2/default.html");
        dialogWrapper.showDialog();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id bound in SampleActivity_ViewBinding must exist in this layout, because that
        // class fails on a missing view.
        setContentView(R.layout.a6);
        findViewById(R.id.test_pingback);
    }


    @OnClick(R.id.test_pingback)
    public void pingback(final View view) {
        Log.d(TAG, "pingback ");
        // Sends a show pingback tied to the clicked view, with a fixed block and an rnlist of
        // three comma-separated ids.
        new ShowPbParam(view).setBlock("some_block").setRnlist("123123,23123123,213123").send();
    }

    @OnClick(R.id.nav_page) public void navPage() {
    }

    @OnClick(R.id.need_login_test) @NeedLogin public void needLogin() {
        Log.d(TAG, "登录之后会自动执行此方法,需要实现LoginParamProvider接口");
    }

    @Subscribe
    public void onFeed(FeedEvent data) {
        Log.d(TAG, "onFeed " + data);
    }

    @EventTaskId(493)
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onTestFeed(TestFeedEvent data) {
        Log.d(TAG, "onTestFeed " + JsonUtils.toJson(data.data));
    }

    /**
     * MAIN mode delivers each of the three login-state events on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginSuccessEvent event) {
        Log.d(TAG, "onLogin success"+ JsonUtils.toJson(event));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailed(LoginFailedEvent event) {
        Log.d(TAG, "onLogin failed" + JsonUtils.toJson(event));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOut(LogoutEvent event) {
        Log.d(TAG, "onLogout success" + JsonUtils.toJson(event));
    }

    @OnClick(R.id.test_push_scheme)
    public void testPushScheme() {
    }
}
