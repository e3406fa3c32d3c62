/*
 * Demo screen whose buttons pass through click and login aspects before running their work. Each
 * click handler builds a join point from a static descriptor, packs the activity, the optional
 * view and the join point into a state array, wraps it in an around-closure and passes it to
 * ClickAspect.aroundClick. The closure's run calls back into a static body method here, so a body
 * runs only when the aspect proceeds. needLogin goes through LoginApsect first and then through
 * the click aspect a second time. The remaining methods log EventBus events, load fetched modules,
 * supply pingback parameters and exercise the entity store.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.iqiyi.datasource.db.dbentity.DefaultEntity;
import com.iqiyi.datasource.db.dbentity.SubEntity;
import com.iqiyi.datasource.network.reqapi.FeedApi;
import com.iqiyi.datasource.network.reqapi.InitApi;
import com.iqiyi.news.sharelib.model.ShareContent;
import com.iqiyi.news.sharelib.model.ShareContentWebpage;
import com.iqiyi.passportsdkagent.aspect.LoginApsect;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;
import com.iqiyi.passportsdkagent.client.login.LoginFailedEvent;
import com.iqiyi.passportsdkagent.client.login.LoginSuccessEvent;
import com.iqiyi.passportsdkagent.client.login.LogoutEvent;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.passportsdkagent.client.share.ShareAgent;
import com.iqiyi.passportsdkagent.client.ui.LoginDialog;
import com.iqiyi.pingbackapi.pingback.params.ShowPbParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SampleActivity extends PingbackBaseActivity implements LoginParamProvider {
    static final String TAG = "SampleActivity";

    /**
     * Signature descriptors created once by initJoinPoints; each click handler wraps one in a
     * fresh join point with this activity as both this and target.
     */
    private static JoinPoint.StaticPart jpTestBuglyUpgrade;
    private static JoinPoint.StaticPart jpTestApi;
    private static JoinPoint.StaticPart jpLoadCache;
    private static JoinPoint.StaticPart jpLogin;
    private static JoinPoint.StaticPart jpLogout;
    private static JoinPoint.StaticPart jpShareWeChat;
    private static JoinPoint.StaticPart jpPingback;
    private static JoinPoint.StaticPart jpNavPage;
    private static JoinPoint.StaticPart jpLoginView;
    private static JoinPoint.StaticPart jpNeedLogin;
    private static JoinPoint.StaticPart jpTestPushScheme;

    /**
     * Starts at construction time; refreshFeed resets it, and both feed requests use it as their
     * tag, so loadCache reuses the tag of the last refresh.
     */
    private long lastRefreshTime = System.currentTimeMillis();

    static {
        // Runs once at class initialization, before any instance exists, so every descriptor is
        // set before a click handler reads it.
        initJoinPoints();
    }

    // Bodies of the click handlers, run by the closures once the aspect proceeds.
    static final void initLogin(SampleActivity sampleActivity, View view, JoinPoint joinPoint) {
        // Goes through ApiClient's synchronous service for InitApi, unlike the feed bodies below,
        // which use the async service.
        ApiClient.syncServiceOf(InitApi.class)
                .initLogin();
    }

    static final void loadCache(SampleActivity sampleActivity, JoinPoint joinPoint) {
        // Requests the feed list with arguments 1, 1 under FetchPolicy.CACHE_OR_NET, tagged with
        // the last refresh time as text; with lastRefreshTime 5000 the tag is built from "5000".
        // Errors go to ErrorEventSubscriber.
        CacheApiHolder.getCacheApi().request(
                ApiClient.asyncServiceOf(FeedApi.class).getRxFeedList(1, 1),
                new FeedRequestTag(String.valueOf(sampleActivity.lastRefreshTime)),
                FetchPolicy.CACHE_OR_NET
        ).subscribe(new ErrorEventSubscriber());
    }

    static final void refreshFeed(SampleActivity sampleActivity, View view, JoinPoint joinPoint) {
        // Updates the time first, so this request and later loadCache calls share the new tag.
        sampleActivity.lastRefreshTime = System.currentTimeMillis();
        CacheApiHolder.getCacheApi().request(
                ApiClient.asyncServiceOf(FeedApi.class).getRxFeedList(1, 1),
                new FeedRequestTag(String.valueOf(sampleActivity.lastRefreshTime)),
                FetchPolicy.CACHE_OR_NET
        ).subscribe(new ErrorEventSubscriber());
    }

    static final void login(SampleActivity sampleActivity, JoinPoint joinPoint) {
        PassportAgent.getInstance().nav(2);
    }

    static final void pingback(SampleActivity sampleActivity, View view, JoinPoint joinPoint) {
        Log.d(TAG, "pingback ");
        // Sends a show pingback for the clicked view with a fixed block name and a comma-separated
        // list.
        new ShowPbParam(view)
                .setBlock("some_block")
                .setRnlist("123123,23123123,213123")
                .send();
    }

    static final void logout(SampleActivity sampleActivity, JoinPoint joinPoint) {
        PassportAgent.getInstance().logout();
    }

    static final void showLoginDialog(SampleActivity sampleActivity, View view, JoinPoint joinPoint) {
        // Shows a new login dialog through the activity's support fragment manager under the tag
        // login.
        LoginDialog loginDialog = new LoginDialog();
        loginDialog.show(sampleActivity.getSupportFragmentManager(), "login");
    }

    static final void shareWeChat(SampleActivity sampleActivity, JoinPoint joinPoint) {
        ShareContent shareContent = new ShareContentWebpage("Title",
                "内容",
                "https://www.jetbrains.com/help/idea/2017.3/editor-basics.html",
                "http://5b0988e595225.cdn.sohucs.com/q_70,c_zoom,w_640/images/20180630/e46e3ac982f94be49968d2433343cfe2.jpeg",
                null);
        // The title and content given to the constructor are replaced here through the description
        // and title fields before sharing.
        shareContent.description = "测试内容";
        shareContent.title = "测试title";
        // Shares to the channel named Wechat; the callback only logs a cancel, a success with its
        // type, or the error message.
        ShareAgent.get()
                .share(sampleActivity, "Wechat", shareContent, (byte) 0, new LoginCallback() {
                    @Override
                    public void onCancel() {
                        Log.d(TAG, "onCancel");
                    }

                    @Override
                    public void onSuccess(String type, HashMap<String, Object> info) {
                        Log.d(TAG, "onComplete" + type);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d(TAG, "onError " + throwable.getMessage());
                    }
                });
    }

    static final void navPage(SampleActivity sampleActivity, JoinPoint joinPoint) {
        // Builds a route URI from the route prefix plus fixed viewType and newsId query parameters
        // and navigates to it.
        RouteNavigator.getPostcard(Uri.parse(RouteConstants.ROUTE_URI + "?&viewType=1005&newsId=123123123"))
                .navigation();
    }

    static final void logLoginHint(SampleActivity sampleActivity, JoinPoint joinPoint) {
        Log.d(TAG, "登录之后会自动执行此方法,需要实现LoginParamProvider接口");
    }

    static final void needLoginAction(SampleActivity sampleActivity, JoinPoint joinPoint) {
        // Runs once LoginApsect lets needLogin proceed, then passes through the click aspect a
        // second time with the same join point, so logLoginHint runs only if both aspects proceed.
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {sampleActivity, joinPoint};
        aspect.aroundClick(new LogLoginHintAspect(state).linkClosureAndJoinPoint(69648));
    }

    // Static join point descriptors for the woven methods.
    private static void initJoinPoints() {
        // Each descriptor records a method-execution kind and a method signature: name, declaring
        // type, parameter types and names, and a void return.
        Factory jpFactory = new Factory("SampleActivity.java", SampleActivity.class);

        // Used by onInitLoginClick, so the aspect sees the testBuglyUpgrade signature with a View
        // parameter while initLogin runs.
        jpTestBuglyUpgrade = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "testBuglyUpgrade", "com.iqiyi.wow.ui.activity.SampleActivity", "android.view.View", "v", "", "void"), 104);

        // Used by onTestApiClick, which runs refreshFeed under the testApi signature.
        jpTestApi = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "testApi", "com.iqiyi.wow.ui.activity.SampleActivity", "android.view.View", "v", "", "void"), 198);

        jpTestPushScheme = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "testPushScheme", "com.iqiyi.wow.ui.activity.SampleActivity", "", "", "", "void"), 419);

        jpLoadCache = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "loadCache", "com.iqiyi.wow.ui.activity.SampleActivity", "", "", "", "void"), 209);

        jpLogin = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "login", "com.iqiyi.wow.ui.activity.SampleActivity", "", "", "", "void"), 266);

        jpLogout = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "logout", "com.iqiyi.wow.ui.activity.SampleActivity", "", "", "", "void"), 271);

        jpShareWeChat = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "shareWeChat", "com.iqiyi.wow.ui.activity.SampleActivity", "", "", "", "void"), 293);

        jpPingback = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "pingback", "com.iqiyi.wow.ui.activity.SampleActivity", "android.view.View", "view", "", "void"), 324);

        jpNavPage = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "navPage", "com.iqiyi.wow.ui.activity.SampleActivity", "", "", "", "void"), 354);

        // Shares the name login with jpLogin but has a View parameter; onShowLoginDialogClick uses
        // it.
        jpLoginView = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "login", "com.iqiyi.wow.ui.activity.SampleActivity", "android.view.View", "v", "", "void"), 360);

        // Describes needLogin, the only handler that goes through LoginApsect.
        jpNeedLogin = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "needLogin", "com.iqiyi.wow.ui.activity.SampleActivity", "", "", "", "void"), 370);
    }

    static final void testPushScheme(SampleActivity sampleActivity, JoinPoint joinPoint) {
        // Syncs IM messages when the push scheme button's aspect proceeds.
        ImManager.getInstance().syncMessages();
    }

    @OnClick(R.id.btnLoadCache)
    public void onLoadCacheClick() {
        // A new join point per click carries this activity as both this and target; the order in
        // the state array must match the closure's casts.
        JoinPoint joinPoint = Factory.makeJP(jpLoadCache, this, this);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {this, joinPoint};
        // linkClosureAndJoinPoint returns the join point tied to this closure, so proceeding it
        // runs LoadCacheAspect.run.
        aspect.aroundClick(new LoadCacheAspect(state).linkClosureAndJoinPoint(69648));
    }

    @OnClick(R.id.btnInitLogin)
    public void onInitLoginClick(View view) {
        // Unlike the handlers with no arguments, this one puts the view both into the join point's
        // arguments and into the state at index 1.
        JoinPoint joinPoint = Factory.makeJP(jpTestBuglyUpgrade, this, this, view);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        aspect.aroundClick(new InitLoginClickAspect(state).linkClosureAndJoinPoint(69648));
    }

    public void runDbTests() {

        // Holder for the DefaultEntity box; both the async insert and the id query below go
        // through it.
        final DbEntityHolder<DefaultEntity> dbEntityHolder = BoxStoreManager.getBox(DefaultEntity.class);

        // The insert runs through BoxStoreManager's async runner. The subscriptions below are
        // registered right away and do not wait for it.
        BoxStoreManager.runAsync(new Runnable() {
            @Override
            public void run() {

                DefaultEntity defaultEntity = new DefaultEntity();
                SubEntity sub = new SubEntity();
                sub.name = "test sub" + System.currentTimeMillis();

                sub.param = new HashMap<>();
                sub.param.put("ksdjf", "sdkfj");

                dbEntityHolder.put(defaultEntity);
            }
        });

        // Observes changes to the DefaultEntity class through a weak subscription.
        BoxStoreManager.getBoxStore().subscribe(DefaultEntity.class)
                .weak().observer(new DbCallback<Class<DefaultEntity>>() {
            @Override
            public void onData(Class<DefaultEntity> defaultEntityClass) {
            }
        });

        // Observes the query for entities whose id property equals 1.
        dbEntityHolder.query().equal(DefaultEntityInfo.idProperty, 1L).build().subscribe().weak().observer(new DbCallback<List<DefaultEntity>>() {
            @Override
            public void onData(List<DefaultEntity> objectList) {
            }
        });

    }

    @OnClick(R.id.btncTestApi)
    public void onTestApiClick(View view) {
        // The join point uses jpTestApi while the closure runs refreshFeed, so this button
        // refreshes the feed.
        JoinPoint joinPoint = Factory.makeJP(jpTestApi, this, this, view);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        aspect.aroundClick(new RefreshFeedAspect(state).linkClosureAndJoinPoint(69648));
    }

    @OnClick(R.id.btnTestLogin)
    public void onLoginClick() {
        JoinPoint joinPoint = Factory.makeJP(jpLogin, this, this);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {this, joinPoint};
        aspect.aroundClick(new LoginAspect(state).linkClosureAndJoinPoint(69648));
    }

    @OnClick(R.id.btnTestPingback)
    public void onPingbackClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(jpPingback, this, this, view);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        // Keeps the clicked view at index 1, where PingbackClickAspect casts it before pingback
        // hands it to ShowPbParam.
        aspect.aroundClick(new PingbackClickAspect(state).linkClosureAndJoinPoint(69648));
    }

    @OnClick(R.id.btnLogout)
    public void onLogoutClick() {
        JoinPoint joinPoint = Factory.makeJP(jpLogout, this, this);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {this, joinPoint};
        aspect.aroundClick(new LogoutAspect(state).linkClosureAndJoinPoint(69648));
    }

    @OnClick(R.id.btnShowLoginDialog)
    public void onShowLoginDialogClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(jpLoginView, this, this, view);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        // Built with jpLoginView, which describes login(View) rather than a showLoginDialog
        // signature.
        aspect.aroundClick(new ShowLoginDialogAspect(state).linkClosureAndJoinPoint(69648));
    }

    @OnClick(R.id.btnShareWechat)
    public void onShareClick() {
        JoinPoint joinPoint = Factory.makeJP(jpShareWeChat, this, this);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {this, joinPoint};
        aspect.aroundClick(new ShareWeChatAspect(state).linkClosureAndJoinPoint(69648));
    }

    @OnClick(R.id.btnNavPage)
    public void onNavPageClick() {
        JoinPoint joinPoint = Factory.makeJP(jpNavPage, this, this);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {this, joinPoint};
        aspect.aroundClick(new NavPageAspect(state).linkClosureAndJoinPoint(69648));
    }

    @OnClick(R.id.btnTestPushScheme)
    public void onPushSchemeClick() {
        JoinPoint joinPoint = Factory.makeJP(jpTestPushScheme, this, this);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {this, joinPoint};
        aspect.aroundClick(new PushSchemeAspect(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public Context getContext() {
        // Returns this activity as the LoginParamProvider context.
        return SampleActivity.this;
    }

    @Override
    public String getRpage() {
        // Same value as the rpage entry in onGetPingbackParams.
        return "sample";
    }

    @NeedLogin
    @OnClick(R.id.btnNeedLogin)
    public void needLogin() {
        // Passes the closure to LoginApsect.handleNeedLogin; the state holds the activity and then
        // the join point, matching the casts in NeedLoginAspect.
        JoinPoint joinPoint = Factory.makeJP(jpNeedLogin, this, this);
        LoginApsect apsect = LoginApsect.aspectOf();
        Object[] state = {this, joinPoint};
        apsect.handleNeedLogin(new NeedLoginAspect(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnTestPingback);
    }

    @Subscribe
    public void onFeed(FeedsListEvent event) {
        Log.d(TAG, "onFeed " + event);
    }

    /**
     * ASYNC mode delivers on a background thread, so module loading stays off the main thread;
     * only successful events with nested data load modules.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onFtechModules(DynamicEvent event) {

        Log.d(TAG, "onFtechModules " + JsonUtils.toJsonString(event));
        if (event.isSuccess()) {

            if (event.data != null && event.data.data != null) {
                ModuleLoader.load(event.data.data.module);
            }

        }
    }

    @Override
    public Map<String, String> onGetPingbackParams() {
        // Builds a fixed map with rpage sample and block sample_test_api.
        return PingbackParamsBuilder.create()
                .put("rpage", "sample")
                .put("block", "sample_test_api")
                .build();
    }

    @Subscribe
    public void onLoadHistoryMsg(MessageEvent event) {
        Log.d(TAG, "onLoadHistoryMsg " + event.data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOut(LogoutEvent event) {
        Log.d(TAG, "onLogout success" + JsonUtils.toJsonString(event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginSuccessEvent event) {
        Log.d(TAG, "onLogin success" + JsonUtils.toJsonString(event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailed(LoginFailedEvent event) {
        Log.d(TAG, "onLogin failed" + JsonUtils.toJsonString(event));
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onProfileEntityEvent(ProfileEvent event) {
        Log.d(TAG, "onProfileEntityEvent " + JsonUtils.toJsonString(event));
    }

    @TaskId(value = 493)
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onTestFeed(BaseDataEvent event) {
        Log.d(TAG, "onTestFeed " + JsonUtils.toJsonString(event.data));
    }
}
