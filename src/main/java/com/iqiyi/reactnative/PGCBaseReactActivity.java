/*
 * Hosts a React Native page chosen by the page name in its launch extras and bridges that page to
 * native features. onCreate first rebuilds the intent's initial props through initFromIntent, and
 * finishes if that fails; otherwise it styles the window for the page, registers with both event
 * buses and the data observers, and onDestroy undoes those registrations and clears cached keys
 * and callbacks. Calls from JavaScript arrive in handleEvent, run on the UI thread through
 * invokeModuleAction and settle a promise. Results travel back as events: bus messages, data
 * changes and activity results become maps sent with sendEvent, and returnParams carries one
 * activity result into the next viewDidAppear.
 */
package com.iqiyi.reactnative;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.iqiyi.mp.event.bus.MpEvent;
import com.iqiyi.mp.event.bus.MpEventBus;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.wow.DensityUtils;
import com.iqiyi.paopao.middlecommon.entity.event.EventMessage;
import com.iqiyi.paopao.middlecommon.eventbus.PPEventBus;
import com.iqiyi.paopao.middlecommon.interfaces.PPBaseActivityInterface;
import com.iqiyi.paopao.middlecommon.library.audiorecord.AudioRecorder;
import com.iqiyi.paopao.middlecommon.library.statistics.StatisticsUtils;
import com.iqiyi.paopao.middlecommon.library.statistics.page.PingbackPage;
import com.iqiyi.paopao.middlecommon.manager.PageResourceManager;
import com.iqiyi.plug.base.service.init.PluginServiceInitializer;
import com.iqiyi.App;
import com.iqiyi.reactnative.config.PageNames;
import com.iqiyi.reactnative.config.RnDebugConfig;
import com.iqiyi.reactnative.entity.FeedPublishInfo;
import com.iqiyi.reactnative.reflectmodule.PGCReactCommonModule;
import com.iqiyi.reactnative.utils.Logger;
import com.iqiyi.reactnative.utils.MediaHelper;
import com.iqiyi.reactnative.utils.ReactNavigator;
import com.iqiyi.reactnative.utils.RnUtils;
import com.iqiyi.reactnative.utils.UserInfoProvider;
import com.iqiyi.reactnative.toast.PaoPaoTips;
import com.iqiyi.snsrn.R;
import com.velreren.baselib.cutout.SystemUiUtils;
import com.velreren.baselib.immersion.FlymeOSStatusBarFontUtils;
import com.velreren.baselib.immersion.ImmersionBar;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.baselib.utils.calc.ColorUtil;
import com.velreren.baselib.utils.device.OSUtils;
import com.velreren.baselib.utils.ui.BarUtils;
import com.velreren.workflow.UploadManager;
import com.velreren.qyreact.container.activity.QYReactActivity;
import com.velreren.qyreact.utils.BundleInfo;
import com.velreren.qyreact.utils.QYReactLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.datareact.DataReact;
import org.teldetix.datareact.DataEvent;
import org.teldetix.datareact.DataReactLifecycleRegistry;
import org.teldetix.datareact.DataReactLifecycleOwner;
import org.teldetix.datareact.DataReactObserver;
import org.teldetix.datareact.annotation.DataSubscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.video.module.paopao.exbean.PaopaoThirdPartyShareData;
import org.velreren.video.qyskin.view.SkinStatusBar;
import org.velreren.video.router.annotation.RouterMap;

@RouterMap(value = "iqiyi://router/mp/rn_base", registry = {"113_2", "113_4", "113_5", "113_6", "113_7",
        "113_8", "113_9", "113_10", "113_11", "113_14", "113_16", "113_17", "114_2", "114_6", "114_7", "114_8",
        "114_11", "114_13", "112_7", "112_9", "112_11", "112_13", "120_1"})
public class PGCBaseReactActivity extends QYReactActivity implements PPBaseActivityInterface, PingbackPage,
        DataReactLifecycleOwner {

    // Log prefix; getDialog joins it directly to its message with no separator.
    static String logTag = "PGCReactCommonActivity";

    /**
     * 该变量在活动间，用于”传递“数据，需使用的地方自己置空。
     */
    public static Intent pendingResultIntent;

    // Returned as the pingback page type by getPageType; set through setPageIndex.
    int pageIndex;
    // Auth cookie seen when this object is built; checkLogin compares each fresh cookie against it
    // and replaces it when they differ.
    String userAuthCookieOld = UserInfoProvider.getAuthCookie();
    String userAuthCookieNew;
    // User id at construction, updated by onResume after a user switch. onResume re-sends
    // viewDidAppear only while the current user id still equals it.
    long currentUserId = UserInfoProvider.getUserId();
    // Read when checkLogin sees a cookie change and again on each later onResume, where it is
    // compared with currentUserId.
    long loginUserId;
    // Feeds waiting for verification, keyed by token: the verification event in the MpEvent
    // handler fills it before opening the verify page with request code 10000, and
    // onActivityResult looks the returned token up here.
    Map<String, FeedPublishInfo> verifyFeedMap = new HashMap<>();

    // Created in onCreate only when the intent was read; share and permission results look up
    // callbacks in it by key, and onDestroy clears it.
    CallbackHolder callbackHolder;
    // A fresh id from StatisticsUtils for each successful onCreate, exposed through
    // getStatisticsId.
    String statisticsId;
    // Cached copy of the intent's initprops bundle; getLaunchOptions re-reads the intent on every
    // call while one exists.
    Bundle launchOptions = null;
    String pingback = null;
    Bundle extraBundle = null;
    String pageName;
    // Set in onDestroy after the super call; isPageDestroyed reports it.
    boolean destroyed;

    // Created lazily by getDialog and reused afterwards.
    Dialog loadingDialog;
    ImageView backButton;

    // Makes onResume skip the login and user checks on the first resume, because the initial props
    // already carry user info added by initFromIntent.
    boolean firstResume = true;
    // One-shot result for the page: onActivityResult fills it, and sendViewDidAppear attaches it
    // as returnParams and then sets it back to null, so each result goes out with the next
    // viewDidAppear only.
    public WritableMap returnParams = null;
    // Both getLifecycle and getSupportLifecycle return this same registry, built with this
    // activity as its owner.
    DataReactLifecycleRegistry lifecycleRegistry = new DataReactLifecycleRegistry(this);

    String defaultTag = "";

    /*------------------------- 登录状态监听 start -----------------------------*/

    BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        // Only logs the action; the cookie comparison itself runs in checkLogin, which onResume
        // calls.
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(logTag, "------login success ----- action = ", intent.getAction());
        }
    };

    // Registered together with loginReceiver in onResume and unregistered in onPause, so the
    // receiver is live only between those two calls.
    IntentFilter loginFilter = new IntentFilter();

    /*------------------------- 登录状态监听 end -----------------------------*/


    int bundleSource; //0：在线，1：内置
    // Read from the initprops extraKey string in onCreate; onDestroy splits it on '&' and removes
    // each piece from RnCache, e.g. "a&b" removes keys a and b.
    String extraKeys;

    // Updated only by a status 5 share result; later share results report whatever value was
    // stored last, "" at first.
    String shareType = "";

    // When set, the next 200104 EventMessage clears it, unregisters from MpEventBus and finishes
    // the page.
    public boolean pendingFinish = false;
    // Gates only the MpEvent 200111 join event; the EventMessage version of that event is sent
    // regardless.
    public boolean joinObserverEnabled = false;
    public boolean extraFlag = false;
    // Gates the MpEvent 200096 and 200117 forwards to the page.
    public boolean statusObserverEnabled = false; //开启Observer

    // The pp_common_2 observer invokes it once with the returned media paths and then clears it,
    // so a later change with no new callback sends nothing.
    public Callback pendingMediaCallback = null;

    /**
     * 存的是Activity中展示的View。
     */
    HashMap<Integer, View> viewCache = new HashMap<>();
    // View whose alpha dataReact toggles; set directly or through selectCachedView.
    public View currentView = null;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    // Replaces any view already stored at that index.
    public void cacheView(int index, View view) {
        viewCache.put(index, view);
    }

    public void setExtraBundle(Bundle extraBundle) {
        this.extraBundle = extraBundle;
    }

    public void setCurrentView(View view) {
        this.currentView = view;
    }

    public void setPingback(String pingback) {
        this.pingback = pingback;
    }

    // The params object names a module and an action. A non-empty module is resolved to a class
    // through RnUtils.getModuleClassName, and its public method named by the action, taking
    // (Activity, JSONObject, Callback, Callback), is invoked with this activity and the nested
    // params object. Because the Class object is passed as the receiver, only a static method can
    // run. A null params object does nothing and fires neither callback.
    public void invokeModuleAction(JSONObject params, Callback back, Callback error) {
        if (params == null) {
            return;
        }

        String className = params.optString("module");
        // The action is read even when the module is empty, because the local enableSkinStatusBar
        // case matches on it.
        String method = params.optString("action");

        // optString returns "" for a missing key, so an absent module takes the local branch.
        if (!className.isEmpty()) {
            // 尝试执行操作
            try {
                Class clazz = Class.forName(RnUtils.getModuleClassName(className));
                clazz.getMethod(method, Activity.class, JSONObject.class, Callback.class, Callback.class).
                        invoke(clazz, PGCBaseReactActivity.this, params.getJSONObject("params"), back, error);
            } catch (Exception e) {
                // Lookup, reflection and JSON failures are printed and reported to the error
                // callback.
                e.printStackTrace();
                if (error != null) {
                    error.invoke(e.toString());
                }
            }
        } else if ("enableSkinStatusBar".equals(method)) { //处理当前类特有的功能，比如动态状态栏颜色修改
            skinStatusBarEnabled = true;
            showStatusBar();
        }
    }

    // Compares the current auth cookie with the last one seen; on any change, login or logout, it
    // stores the new cookie, refreshes loginUserId and sends viewDidAppear. The flag only changes
    // the log output.
    void checkLogin(boolean fromBroadcast) {
        userAuthCookieNew = UserInfoProvider.getAuthCookie();
        // A null cookie on either side becomes the empty string, so equals can run and a logout
        // (cookie going to null) still counts as a change.
        if (userAuthCookieNew == null) {
            userAuthCookieNew = "";
        }

        if (userAuthCookieOld == null) {
            userAuthCookieOld = "";
        }

        Logger.debug(logTag, "------checkLogin ----- from broadcast = ", fromBroadcast);
        Logger.debug(logTag, "------checkLogin ----- userAuthCookieNew empty = ", userAuthCookieNew.isEmpty());
        Logger.debug(logTag, "------checkLogin ----- userAuthCookieOld empty = ", userAuthCookieOld.isEmpty());

        if (!userAuthCookieOld.equals(userAuthCookieNew)) {
            userAuthCookieOld = userAuthCookieNew;
            loginUserId = UserInfoProvider.getUserId();
            sendViewDidAppear();
        }
    }

    // Appends a hidden 24 dp skin status bar with a fixed id to the content view; showStatusBar
    // later finds it by that id, so this must have run before that call.
    void addStatusBar() {
        ViewGroup decor = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(24));
        SkinStatusBar statusBar = new SkinStatusBar(this);
        statusBar.setVisibility(View.GONE);
        statusBar.setBackgroundColor(getResources().getColor(R.color.title_bar_bg_color));
        statusBar.setId(R.id.mprn_status_bar);
        decor.addView(statusBar, params);
    }

    // An index with no cached view sets currentView to null, and dataReact then does nothing.
    public void selectCachedView(int index) {
        currentView = viewCache.get(index);
    }

    @Override
    public int getPageType() {
        return pageIndex;
    }

    // Adds a label showing the bundle source, version and page name, but only when the debug
    // setting or the RnDebugConfig flag is on and the core log is in debug mode. bundleSource 0
    // reads the online bundle path; any other value reads the built-in one.
    public void showBundleVersionDebug() {
        boolean show = SharedPreferencesFactory.get(App.get(), "setting_rn_debug", false) || RnDebugConfig.debugEnabled;
        if (!show || !CoreLog.isDebug()) {
            return;
        }

        String bundlePath;
        String flag;
        if (bundleSource == 0) {
            bundlePath = RnUtils.getBundlePath(this, true, pageName);
            flag = "在线";
        } else {
            bundlePath = RnUtils.getBundlePath(this, false, pageName);
            flag = "内置";
        }
        int version = BundleInfo.parseBundle(this, bundlePath).getVersion();

        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        TextView textView = new TextView(this);
        textView.setText(flag + "Bundle版本号： " + version + "PageName: " + pageName);
        textView.setGravity(Gravity.BOTTOM);
        root.addView(textView);
    }

    /**
     * 数据框架的订阅，根据动态事件切换当前 View 的透明度。
     */
    @DataSubscribe(dataType = {"pp_feed_3", "pp_feed_5", "pp_feed_4", "pp_circle_10"})
    public void dataReact(DataEvent event) {
        event.setHandled(true);
        String type = event.getType();
        switch (type) {
            case "pp_feed_4":
                if (currentView != null) {
                    currentView.setAlpha(1);
                }
                break;
            case "pp_feed_5":
                if (currentView != null) {
                    currentView.setAlpha(0);
                }
                break;
        }
    }

    // Looks for the props bundle in this order: the props extra, then a bundle parsed from a
    // non-empty reg_key, then all intent extras. It returns false only when there is no intent or
    // none of these gives a bundle. On success it adds baseline and user info and writes bizId,
    // mainComponentName, initprops and isdebug back into the intent. onCreate calls it before
    // super.onCreate, and getMainComponentName depends on the pageName it sets.
    boolean initFromIntent() {
        Intent intent = getIntent();
        if (null == intent) {
            return false;
        }
        Bundle bundle = intent.getBundleExtra("props");
        if (null == bundle) {
            String reg_key = IntentUtils.getStringExtra(getIntent(), "reg_key");
            if (!TextUtils.isEmpty(reg_key)) {
                bundle = RnUtils.parseRegistryBundle(reg_key);
            }
            if (null == bundle) {
                bundle = intent.getExtras();
                if (bundle == null) {
                    return false;
                }
            }
        }
        // A missing pageName becomes "", so the pageName.equals checks below cannot run on null.
        pageName = bundle.getString("pageName", "");

        //检测BUNDLE
        RnUtils.getBundlePath(this, true, pageName);
        RnUtils.getBundlePath(this, false, pageName);

        //全屏页面
        if (pageName.equals(PageNames.FULL_SCREEN_PAGE_1) || pageName.equals(PageNames.FULL_SCREEN_PAGE_2)) {
            // Applied before super.onCreate, because onCreate calls initFromIntent first.
            setTheme(R.style.sns_react_activity_theme_full_screen);
            SystemUiUtils.hiddenStatusBar(this);  //隐藏状态栏
        }

        bundle.putBundle("baselineInfo", RnUtils.getBaselineInfo(this));
        bundle.putBundle("userInfo", RnUtils.getUserInfo(this));
        intent.putExtra("bizId", RnUtils.getBizId(pageName));
        intent.putExtra("mainComponentName", getMainComponentName());
        // The full bundle, now carrying baselineInfo and userInfo, is stored as initprops;
        // onCreate reads pingback, pageName and extraKey back from it.
        intent.putExtra("initprops", bundle);
        intent.putExtra("isdebug", false);
        setIntent(intent);
        return true;
    }

    // Builds baseline info and a fresh snapshot of login state, user id, name and icon, so the
    // page sees any user switch. The id is sent as text, e.g. 12345 becomes "12345", and sendEvent
    // adds the uniqueID tag.
    public void sendViewDidAppear() {
        WritableMap map = Arguments.createMap();
        map.putMap("baselineInfo", RnUtils.toWritableMap(RnUtils.getBaselineInfo(this)));

        WritableMap userInfo = Arguments.createMap();
        userInfo.putBoolean("isLogin", UserInfoProvider.isLogin());
        userInfo.putString("userId", "" + UserInfoProvider.getUserId());
        userInfo.putString("userName", UserInfoProvider.getUserName(this));
        userInfo.putString("userIcon", PassportUtil.getUserIcon());
        map.putMap("userInfo", userInfo);

        if (returnParams != null) {
            map.putMap("returnParams", this.returnParams);
            returnParams = null;
        }

        sendEvent("viewDidAppear", map);
    }

    // Chooses the transition after super.finish: the bottom-exit pages slide out downward with no
    // enter animation (0), translucent pages fade, and every other page uses the global slide
    // pair. Each branch overwrites the initial exitAnim of -1. The back button listener, dialog
    // cancel, onBackPressed and the 200104 event all end here, so they all get this animation.
    @Override
    public void finish() {
        super.finish();
        int enterAnim = 0;
        int exitAnim = -1;

        if (PageNames.BOTTOM_EXIT_PAGE.equals(pageName) ||
                PageNames.BOTTOM_EXIT_DARK_PAGE_1.equals(pageName) || PageNames.BOTTOM_EXIT_DARK_PAGE_2.equals(pageName)
                || PageNames.BOTTOM_EXIT_BLACK_BAR_PAGE.equals(pageName)) { // 这些页面使用”向下“的动画。
            exitAnim = R.anim.rn_bottom_out;
        } else {
            if (isTranslucentPage()) {
                enterAnim = R.anim.rn_fade_in;
                exitAnim = R.anim.rn_fade_out;
            } else {
                enterAnim = R.anim.rn_slide_in_front_global;
                exitAnim = R.anim.rn_slide_out_right_global;
            }
        }
        overridePendingTransition(enterAnim, exitAnim);
    }

    public boolean isPageDestroyed() {
        return destroyed;
    }

    // Builds the loading dialog once and returns the same instance on later calls. Translucent
    // pages get a translucent theme with the body and back button hidden; the listed dark pages
    // get black backgrounds; other pages keep the layout's own look. The back button goes through
    // LoadingBackClickListener, which dismisses the dialog and finishes the page, and cancelling
    // the dialog also finishes the activity.
    @Override
    public Dialog getDialog() {
        if (null == loadingDialog) {
            int style = isTranslucentPage() ?
                    android.R.style.Theme_Translucent : android.R.style.Theme_Light;
            loadingDialog = new Dialog(this, style);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            final View rootView = getLayoutInflater().inflate(R.layout.rn_loading_layout, null);
            final View loadingBody = rootView.findViewById(R.id.loading_body);
            backButton = (ImageView) rootView.findViewById(R.id.btn_back);

            if (isTranslucentPage()) {
                rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
                loadingBody.setVisibility(View.INVISIBLE);
                backButton.setVisibility(View.INVISIBLE);
            } else if (PageNames.DARK_KEEP_ON_BACK_PAGE.equals(pageName) || PageNames.DARK_INPUT_PAGE.equals(pageName)
                    || PageNames.DARK_BLACK_BAR_PAGE.equals(pageName) || PageNames.DARK_LOADING_PAGE_1.equals(pageName)
                    || PageNames.BOTTOM_EXIT_DARK_PAGE_2.equals(pageName) || PageNames.BOTTOM_EXIT_DARK_PAGE_1.equals(pageName)
                    || PageNames.DARK_LOADING_PAGE_2.equals(pageName) || PageNames.DARK_LOADING_PAGE_3.equals(pageName)
                    ) {
                rootView.setBackgroundColor(getResources().getColor(R.color.black));
                loadingBody.setBackgroundColor(getResources().getColor(R.color.black));
            }

            backButton.setOnClickListener(new LoadingBackClickListener(this));
            loadingDialog.setContentView(rootView);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (null != rootView) {
                        rootView.setVisibility(View.VISIBLE);
                    }
                }
            });
            QYReactLog.i(logTag + "create dialog success");
        }
        return loadingDialog;
    }

    // Re-reads initprops from the intent on every call and keeps the cached value only when
    // getIntent returns null.
    @Override
    public Bundle getLaunchOptions() {
        if (null != getIntent()) {
            launchOptions = getIntent().getBundleExtra("initprops");
        }
        return launchOptions;
    }

    @Override
    public android.arch.lifecycle.Lifecycle getLifecycle() {
        return getLifecycleRegistry();
    }

    // Derived from pageName, so it depends on initFromIntent having set that name; initFromIntent
    // calls it only after assigning pageName.
    @Override
    public String getMainComponentName() {
        return RnUtils.getMainComponentName(pageName);
    }

    public Activity getActivity() {
        return this;
    }

    // Entry point for calls from JavaScript: converts the params map to JSON, then runs
    // invokeModuleAction on the UI thread with two callbacks that settle the promise. A success
    // call resolves with its first argument, or null if it has none; an error call rejects with
    // the text of its first argument, or with an empty message if it has none.
    @Override
    public void handleEvent(final String action, final ReadableMap params, final Promise promise) {
        JSONObject jsonParams = null;
        try {
            jsonParams = RnUtils.toJSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Params that fail conversion or RnUtils.isValidParams reject the promise and return here.
        if (!RnUtils.isValidParams(jsonParams)) {
            promise.reject("errorMsg", "invalid params");
            return;
        }
        // Copied into a final local so the anonymous Runnable can capture it.
        final JSONObject jsonFinalParams = jsonParams;
        UiThreadUtil.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        invokeModuleAction(jsonFinalParams, new Callback() {
                            @Override
                            public void invoke(final Object... args) {
                                if (args.length > 0) {
                                    promise.resolve(args[0]);
                                } else {
                                    promise.resolve(null);
                                }
                            }
                        }, new Callback() {
                            @Override
                            public void invoke(final Object... args) {
                                if (args.length > 0) {
                                    promise.reject("errorMsg", args[0].toString());
                                } else {
                                    promise.reject("");
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public String getPingback() {
        return pingback;
    }

    @Override
    public PingbackPage.PageInfo getPageInfo() {
        return RnUtils.getPingbackPageInfo(pageName);
    }

    @Override
    public Bundle getExtraBundle() {
        return extraBundle;
    }

    public void onUserChanged() {
        Logger.debug(logTag, "onUserChanged");
    }

    public String getStatisticsId() {
        return statisticsId;
    }

    // True only for the two translucent page names; getDialog, finish and onCreate use it to
    // choose transparency and fade animations.
    boolean isTranslucentPage() {
        boolean ret = false;

        if (PageNames.TRANSLUCENT_PAGE_1.equals(pageName)
                || PageNames.TRANSLUCENT_PAGE_2.equals(pageName)
        ) {
            ret = true;
        }
        return ret;
    }

    public CallbackHolder getCallbackHolder() {
        return callbackHolder;
    }

    // Turns a returning page's result into returnParams for the next viewDidAppear, checking cases
    // in this order. Request 10000 with RESULT_OK continues the stored publish for the returned
    // token and returns. Request 10000 otherwise shows an upload-failure tip and falls through.
    // Request 3 with data records cover info. Request 10001 with RESULT_OK records hasVerified.
    // Anything else copies every extra as a string. Only the fall-through path reaches
    // super.onActivityResult.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pageName != null) {
            CoreLog.log(pageName, "onActivityResult");
        }
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            String token = data.getStringExtra("token");
            Logger.info("onActivityResult, REQ_VERIFY_URL, result token " + token);
            if (!TextUtils.isEmpty(token)) {
                FeedPublishInfo feedPublishInfo = verifyFeedMap.get(token);
                if (feedPublishInfo != null) {
                    ReactNavigator.continuePublish(this, feedPublishInfo.getPublishData());
                    // The map holds verify set to 1 and goes to the page with its next
                    // viewDidAppear.
                    returnParams = Arguments.createMap();
                    returnParams.putInt("verify", 1);
                } else {
                    Logger.error("onActivityResult, REQ_VERIFY_URL, token has not related feed: " + token);
                }
            }
            return;
        } else if (requestCode == 10000) {
            PaoPaoTips.show(this, "视频上传失败");
        }

        if (requestCode == 3) {
            if (data == null) {
                return;
            }
            returnParams = Arguments.createMap();
            returnParams.putString("type", "cover");
            returnParams.putString("uploadType", data.getStringExtra("uploadType"));
            // The cut position float is sent as text, e.g. 1.5f becomes "1.5"; a missing extra
            // gives "0.0".
            returnParams.putString("coverPosition", "" + data.getFloatExtra("video_cut_position", 0.f));
            returnParams.putString("coverPath", data.getStringExtra("key_video_cover_path"));
            return;
        }

        if (requestCode == 10001 && resultCode == RESULT_OK) {
            returnParams = Arguments.createMap();
            returnParams.putInt("hasVerified", 1);
            return;
        }

        // Bundle.getString gives null for values that are not strings, so such keys are put with
        // null; an empty extras bundle leaves returnParams unchanged.
        if (data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            Set<String> keys = extras.keySet();
            if (keys.size() > 0) {
                returnParams = Arguments.createMap();
                for (String k : keys) {
                    returnParams.putString(k, extras.getString(k));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Calls super.onBackPressed first, then sets a copy of pendingResultIntent as the result and
    // clears the shared static so the result is delivered only once. The listed pages are not
    // finished here; every other page dismisses and releases the tips and calls finish.
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (pendingResultIntent != null) {
            setResult(RESULT_OK, new Intent(pendingResultIntent)); // 此处new一个Intent，变相地为之拷贝
            pendingResultIntent = null;
        }

        if (PageNames.RELEASE_ON_DESTROY_PAGE.equals(pageName)
                || PageNames.DARK_INPUT_PAGE.equals(pageName)
                || PageNames.KEEP_ON_BACK_PAGE_1.equals(pageName)
                || PageNames.DARK_BLACK_BAR_PAGE.equals(pageName)
                || PageNames.KEEP_ON_BACK_PAGE_2.equals(pageName)
                || PageNames.KEEP_ON_BACK_PAGE_3.equals(pageName)
                || PageNames.KEEP_ON_BACK_PAGE_4.equals(pageName)
                || PageNames.DARK_KEEP_ON_BACK_PAGE.equals(pageName)
                || PageNames.KEEP_ON_BACK_PAGE_5.equals(pageName)
                || PageNames.KEEP_ON_BACK_PAGE_6.equals(pageName)
                || PageNames.TRANSLUCENT_PAGE_1.equals(pageName)
                || PageNames.KEEP_ON_BACK_PAGE_7.equals(pageName)
                || PageNames.TRANSLUCENT_PAGE_2.equals(pageName)
                || PageNames.KEEP_ON_BACK_PAGE_8.equals(pageName)
                ) {
            // 这些页面不在此处关闭
        } else {
            PaoPaoTips.dismiss();
            PaoPaoTips.release();
            finish();
        }
    }

    // initFromIntent runs before super.onCreate so the intent already holds initprops and any
    // full-screen theme is set. If it fails, the activity is finished right after the super call
    // and none of the setup below runs.
    @Override
    public void onCreate(Bundle savedInstanceState) {

        boolean intentInitSuccess = initFromIntent();
        super.onCreate(savedInstanceState);
        // Registered with the common module even when the intent could not be read.
        PGCReactCommonModule.register(this);
        if (!intentInitSuccess) {
            finish();
        } else {
            if (isTranslucentPage()) {
                mReactView.setBackgroundColor(0); // 完全透明。
                overridePendingTransition(R.anim.rn_fade_in, R.anim.rn_fade_out);
            }

            if (PageNames.NO_RESIZE_INPUT_PAGE.equals(pageName)
                    || PageNames.DARK_INPUT_PAGE.equals(pageName)) {
                // These two input pages keep their layout fixed when the soft keyboard opens.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }

            //添加状态栏
            addStatusBar();

            //首先初始化服务
            PluginServiceInitializer.init();

            // 添加长传模块绑定
            if (!RnCache.uploadBound) {
                // RnCache.uploadBound is a shared flag, so only the first page to get here sets up
                // the upload manager.
                UploadManager.init(this);
                RnCache.uploadBound = true;
            }

            // onDestroy unregisters from this bus.
            PPEventBus.getInstance().register(this);
            callbackHolder = new CallbackHolder();
            statisticsId = StatisticsUtils.createId();

            // Reads back the initprops bundle that initFromIntent stored; pageName is read again
            // from it.
            Bundle bundle = getIntent().getBundleExtra("initprops");
            if (null != bundle) {
                pingback = bundle.getString("pingback", null);
                launchOptions = bundle;
                pageName = bundle.getString("pageName", "");
                extraKeys = bundle.getString("extraKey", "");
                CoreLog.log(pageName, "onCrete");
            }

            // Only the verification entry page sets up ReactNavigator.
            if (PageNames.VERIFY_ENTRY_PAGE.equals(pageName)) {
                ReactNavigator.init(this);
            }

            // Status bar per page: black for the black-bar pages, a fixed gray for the gray page,
            // and white with light mode for the light page, where two vendor OS checks also switch
            // to dark icons.
            if (PageNames.BOTTOM_EXIT_BLACK_BAR_PAGE.equals(pageName) || PageNames.DARK_BLACK_BAR_PAGE.equals(pageName)
                    || PageNames.BLACK_BAR_PAGE_1.equals(pageName) || PageNames.BLACK_BAR_PAGE_2.equals(pageName)) {
                SystemUiUtils.setStatusBarColor(this, Color.BLACK);
            } else if (PageNames.GRAY_BAR_PAGE.equals(pageName)) {
                SystemUiUtils.setStatusBarColor(this, ColorUtil.parseColor("#2E2E30"));
            } else if (PageNames.LIGHT_BAR_PAGE.equals(pageName)) {
                BarUtils.setStatusBarLightMode(this, true);
                SystemUiUtils.setStatusBarColor(this, Color.WHITE);
                if (OSUtils.isMIUI6More()) {
                    RnUtils.setMiuiStatusBarDarkMode(getWindow(), true);
                }
                if (OSUtils.isFlymeOS4More()) {
                    FlymeOSStatusBarFontUtils.setStatusBarDarkIcon(this, true);
                }
            }

            // 注册事件总线和数据订阅
            MpEventBus.register(this);
            DataReact.register(this, this);
            // 检测buildBundle
            showBundleVersionDebug();
            registerDataObservers();

        }

    }

    // Tears down in this order: releases page resources for the one page that needs it, dismisses
    // the dialog before super.onDestroy, unregisters both buses, removes the extra keys and the
    // rn_dialog_view entry from RnCache, clears the callbacks, and stops the immersion bar,
    // recorder and media helper if they were set up.
    @Override
    public void onDestroy() {
        if (pageName != null) {
            CoreLog.log(pageName, "onDestroy");
        }
        if (PageNames.RELEASE_ON_DESTROY_PAGE.equals(pageName)) {
            PageResourceManager.getInstance().release();
        }

        dismissDialog();
        super.onDestroy();
        PPEventBus.getInstance().unregister(this);
        destroyed = true;
        MpEventBus.unregister(this);

        if (!TextUtils.isEmpty(extraKeys)) {
            String[] keys = extraKeys.split("&");
            for (int i = 0; i < keys.length; i++) {
                RnCache.remove(keys[i]);
            }
        }

        // Every page removes rn_dialog_view, whatever its extra keys are.
        RnCache.remove("rn_dialog_view");

        if (null != callbackHolder) {
            callbackHolder.clear();
        }

        //切换皮肤之后销毁沉浸式状态栏
        if (skinStatusBarEnabled) {
            // Only pages that turned on the skin status bar set up an ImmersionBar, so only they
            // destroy it.
            destroyImmersionBar();
        }
        if (audioRecorder != null) //停止录音
        {
            audioRecorder.stop();
        }
        if (mediaHelper != null) {
            mediaHelper.stop();
            mediaHelper.release();
        }
    }

    // Forwards app bus events to the page: a join or leave change, sent as uid and isJoin and only
    // when joinObserverEnabled is set; a named status bundle and a publish status string, both
    // only when statusObserverEnabled is set; and, on the two verification pages, a feed to
    // verify. Missing data falls back to -1 for the id, 0 for isJoin and "" for status.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MpEvent paopaoEventTarget) {
        if (null == paopaoEventTarget) {
            return;
        }

        if (paopaoEventTarget.getEventType() == 200111) {
            //接收到圈子加入成功的Event，需要告诉RN
            long circleId = paopaoEventTarget.getData() != null ? (long) paopaoEventTarget.getData() : -1;
            // The casts require a Long id and an Integer flag from the sender; any other type
            // throws ClassCastException.
            int isJoin = paopaoEventTarget.getExtra() != null ? (int) paopaoEventTarget.getExtra() : 0;
            if (joinObserverEnabled) {
                WritableMap map = Arguments.createMap();
                map.putString("uid", "" + circleId);
                map.putInt("isJoin", isJoin);
                sendEvent("observer_QYPPJoinOrBackCircleByEnterCirclePage", map);
            }
        } else if (paopaoEventTarget.getEventType() == 200096) {
            Object object = paopaoEventTarget.getData();
            if (null != object) {
                Bundle bundle = (Bundle) object;
                String name = bundle.getString("name", "");
                if (statusObserverEnabled) {
                    // e.g. a bundle named "foo" goes out as the event observer_foo, with every
                    // bundle entry converted into the map.
                    sendEvent("observer_" + name, RnUtils.toWritableMap(bundle));
                }
            }
        } else if (paopaoEventTarget.getEventType() == 200117) {
            if (statusObserverEnabled) {
                WritableMap map = Arguments.createMap();
                String status = paopaoEventTarget.getData() != null ? (String) paopaoEventTarget.getData() : "";
                map.putString("status", status);
                sendEvent("observer_QYSVPubEntityRNChange", map);
            }
        } else if (paopaoEventTarget.getEventType() == 200120) { //收到校验事件

            if ((PageNames.VERIFY_PAGE.equals(pageName)
                    || PageNames.VERIFY_ENTRY_PAGE.equals(pageName))
                    && paopaoEventTarget.getData() instanceof FeedPublishInfo) {
                Logger.info(logTag, "onEventMainThread QY_PGC_VERIFY_PUBLISH");
                FeedPublishInfo feedPublishInfo = (FeedPublishInfo) paopaoEventTarget.getData();
                // Feeds with an empty token are skipped, because the token is the key
                // onActivityResult uses to find them again.
                if (!TextUtils.isEmpty(feedPublishInfo.getToken())) {
                    verifyFeedMap.put(feedPublishInfo.getToken(), feedPublishInfo);
                    // Opens the verify page for a result with request code 10000, which
                    // onActivityResult matches.
                    ReactViewFactory.openVerifyPage(this, 10000, feedPublishInfo.getToken());
                }
            }
        }
    }

    // Handles the second bus: join or leave changes (sent as wallId with no flag check), follow
    // changes, share results and a deferred finish. For shares, status 5 reports only copy-link
    // shares and status 1 reports success, both with success 1, while status 2 or 3 report success
    // 0. A reported share result also unregisters this page from MpEventBus; status 5 shares that
    // are not copy-link, and other statuses, return before that.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage paopaoEventTarget) {
        if (null == paopaoEventTarget) {
            return;
        }

        if (paopaoEventTarget.getEventType() == 200111) {
            //接收到圈子加入成功的Event，需要告诉RN
            long circleId = paopaoEventTarget.getData() != null ? (long) paopaoEventTarget.getData() : -1;
            int isJoin = paopaoEventTarget.getExtra() != null ? (int) paopaoEventTarget.getExtra() : 0;
            WritableMap map = Arguments.createMap();
            map.putString("wallId", "" + circleId);
            map.putInt("isJoin", isJoin);
            sendEvent("observer_QYPPJoinOrBackCircleByEnterCirclePage", map);
        } else if (paopaoEventTarget.getEventType() == 200112) {
            //关注变化
            long extra = paopaoEventTarget.getData() != null ? (long) paopaoEventTarget.getData() : -1;
            int statu = paopaoEventTarget.getExtra() != null ? (int) paopaoEventTarget.getExtra() : 0;
            WritableMap map = Arguments.createMap();
            map.putString("wallId", extra + "");
            map.putInt("statu", statu);
            sendEvent("observer_CircleHitRefreshNotification_Key", map);
        } else if (paopaoEventTarget.getEventType() == 200101) {
            PaopaoThirdPartyShareData paopaoThirdPartyShareData = (PaopaoThirdPartyShareData) paopaoEventTarget.getData();
            if (paopaoThirdPartyShareData.getStatus() == 5) {
                // Only status 5 updates shareType; the other statuses report the value stored
                // earlier.
                shareType = RnUtils.getShareType(paopaoThirdPartyShareData.getPlatform().toString());
                if (!shareType.equals("copy")) { //此状态下只处理拷贝链接
                    return;
                }
                Callback successCallback = callbackHolder.getSuccessCallback("share");
                if (successCallback != null) {
                    WritableMap resultMap = Arguments.createMap();
                    resultMap.putInt("success", 1);
                    resultMap.putString("shareType", shareType);
                    successCallback.invoke(resultMap);
                }
            } else if (paopaoThirdPartyShareData.getStatus() == 1) {
                Callback successCallback = callbackHolder.getSuccessCallback("share");
                if (successCallback != null) {
                    WritableMap resultMap = Arguments.createMap();
                    resultMap.putInt("success", 1);
                    resultMap.putString("shareType", shareType);
                    successCallback.invoke(resultMap);
                }
                MpEventBus.unregister(this);
                Logger.debug(logTag, "成功" + shareType);
                return;
            } else {
                if (paopaoThirdPartyShareData.getStatus() == 3
                        || paopaoThirdPartyShareData.getStatus() == 2) {
                    Logger.debug(logTag, "失败" + shareType);
                    Callback failCallback = callbackHolder.getSuccessCallback("share");
                    if (failCallback != null) {
                        WritableMap resultMap = Arguments.createMap();
                        resultMap.putInt("success", 0);
                        resultMap.putString("shareType", shareType);
                        failCallback.invoke(resultMap);
                    }
                } else {
                    return;
                }
            }
            MpEventBus.unregister(this);
        } else if (paopaoEventTarget.getEventType() == 200104) {
            // The flag is cleared first, so repeated events finish the page only once.
            if (pendingFinish) {
                pendingFinish = false;
                MpEventBus.unregister(this);
                finish();
            }
        }
    }

    // Unregisters the loginReceiver that onResume registered; an IllegalStateException from the
    // super call or the unregister is rethrown wrapped in a RuntimeException with an empty
    // message.
    @Override
    public void onPause() {
        try {
            if (pageName != null) {
                CoreLog.log(pageName, "onPause");
            }
            Logger.info("onPause");
            super.onPause();
            unregisterReceiver(loginReceiver);
        } catch (IllegalStateException e) {
            throw new RuntimeException("", e);
        }
    }

    // Checks only the first permission and the first grant result. Write storage, read storage and
    // fine location each map to a callback key (checkStoragePermission, checkAlbumPermission,
    // checkLocationPermission). A grant calls that key's success callback; a denial calls its
    // error callback and shows a tip. Null or empty arrays and other permissions do nothing.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug("PaoPaoBaseActivity::onRequestPermissionsResult!");

        if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0) {
            boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (permissions[0].equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                if (granted) {
                    Callback callback = callbackHolder.getSuccessCallback("checkStoragePermission");
                    if (callback != null) {
                        callback.invoke();
                    }
                } else {
                    Callback callback = callbackHolder.getErrorCallback("checkStoragePermission");
                    if (callback != null) {
                        callback.invoke();
                    }
                    PaoPaoTips.show(this, getResources().getString(R.string.pp_paopao_sdcard_fail));
                }
            }
            if (permissions[0].equals("android.permission.READ_EXTERNAL_STORAGE")) {
                if (granted) {
                    Callback callback = callbackHolder.getSuccessCallback("checkAlbumPermission");
                    if (callback != null) {
                        callback.invoke();
                    }
                } else {
                    Callback callback = callbackHolder.getErrorCallback("checkAlbumPermission");
                    if (callback != null) {
                        callback.invoke();
                    }
                    PaoPaoTips.show(this, getResources().getString(R.string.pp_paopao_sdcard_fail));
                }
            }
            if (permissions[0].equals("android.permission.ACCESS_FINE_LOCATION")) {
                if (granted) {
                    Callback callback = callbackHolder.getSuccessCallback("checkLocationPermission");
                    if (callback != null) {
                        callback.invoke();
                    }
                } else {
                    Callback callback = callbackHolder.getErrorCallback("checkLocationPermission");
                    if (callback != null) {
                        callback.invoke();
                    }
                    PaoPaoTips.show(this, "您拒绝了位置授权，请在设置中打开");
                }
            }
        }
    }

    // Registers loginReceiver before super.onResume. From the second resume on, it checks the
    // cookie and then re-reads the user id, e.g. with currentUserId 7, a resume as user 9 only
    // stores 9, and the next resume as user 9 sends viewDidAppear. A cookie change can also send
    // viewDidAppear from checkLogin, and again here when the id is unchanged.
    @Override
    public void onResume() {
        if (pageName != null) {
            CoreLog.log(pageName, "onResume");
        }

        Logger.info("onResume");
        registerReceiver(loginReceiver, loginFilter);
        super.onResume();
        if (!firstResume) {
            checkLogin(false);
            loginUserId = UserInfoProvider.getUserId();
            if (loginUserId == currentUserId) {
                sendViewDidAppear();
            } else {
                currentUserId = loginUserId;
            }
        }
        // Cleared after the checks, so only the first resume after onCreate skips them.
        firstResume = false;
    }

    @Override
    public void onStop() {
        super.onStop();

        if (pageName != null) {
            CoreLog.log(pageName, "onStop");
        }
    }

    // Binds two DataReact observers to this activity. pp_common_2 passes picked media paths to
    // pendingMediaCallback, and the comment-picture key forwards the first image path to the page.
    // Both route onChanged to onDataChanged with a cast to DataEvent.
    void registerDataObservers() {
        DataReact.observe("pp_common_2", this.toString(), this, new DataReactObserver() {
            public void onDataChanged(@Nullable final DataEvent event) {
                ArrayList<String> imgs = (ArrayList) ((ArrayList) event.getData()).clone();
                if (pendingMediaCallback != null) {
                    WritableMap mediaMap = RnUtils.toPathListMap(
                            (ArrayList<String>) imgs, "file://", "mediaPathList");
                    pendingMediaCallback.invoke(mediaMap);
                    pendingMediaCallback = null;
                }
            }

            @Override
            public void onChanged(@Nullable Object o) {
                onDataChanged((DataEvent) o);
            }
        }, false);

        //评论图片监听
        DataReact.observe(new String[]{"key_movie_comment_target_picture_path"}, this, new DataReactObserver() {
            public void onDataChanged(@Nullable DataEvent event) {
                if (event == null) {
                    return;
                }
                String id = event.getType();
                // c starts at 65535, meaning no match; the hashCode switch and the equals check
                // set it to 0 only for the exact comment-picture key, so any other type falls
                // through both switches and does nothing.
                char c = 65535;
                switch (id.hashCode()) {
                    case 1495986789:
                        if (id.equals("key_movie_comment_target_picture_path")) {
                            c = 0;
                        }
                        break;
                }
                switch (c) {
                    case 0:
                        //获取图片路径成功
                        String[] paths = (String[]) event.getData();
                        // Only the first path is sent, as localImgPath; a null or empty array
                        // sends nothing.
                        if (paths != null && paths.length > 0) {
                            WritableMap map = Arguments.createMap();
                            map.putString("localImgPath", paths[0]);
                            sendEvent("observer_key_movie_comment_target_picture_path", map);
                        }
                        break;
                }
            }

            @Override
            public void onChanged(@Nullable Object o) {
                onDataChanged((DataEvent) o);
            }
        });
    }

    public Object getExtras() {
        // Activity 需要额外提供数据时可重写此方法返回
        return null;
    }

    public DataReactLifecycleRegistry getLifecycleRegistry() {
        return lifecycleRegistry;
    }

    // Created on first request and kept afterwards; onDestroy stops it only if it was created.
    public AudioRecorder getAudioRecorder() {
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder();
        }
        return audioRecorder;
    }

    // Every event this class sends passes through here and gets uniqueID from getUniqueID; a null
    // map is replaced with an empty one first, so callers may pass null.
    @Override
    public void sendEvent(String action, WritableMap map) {
        if (null == map) {
            map = Arguments.createMap();
        }

        map.putString("uniqueID", getUniqueID());
        super.sendEvent(action, map);
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    AudioRecorder audioRecorder = null;

    // Set by the enableSkinStatusBar action in invokeModuleAction; onDestroy destroys the
    // immersion bar only when it is set.
    boolean skinStatusBarEnabled = false;

    // Requires addStatusBar to have added the view with this id in onCreate; otherwise
    // findViewById returns null and setVisibility throws. It then binds an ImmersionBar to that
    // view.
    void showStatusBar() {
        View view = findViewById(R.id.mprn_status_bar);
        view.setVisibility(View.VISIBLE);
        ImmersionBar.with(this).statusBarView(R.id.mprn_status_bar).init();
        SkinStatusBar statusBar = (SkinStatusBar) findViewById(R.id.mprn_status_bar);
    }

    void destroyImmersionBar() {
        ImmersionBar.with(this).destroy();
    }

    @Override
    public android.arch.lifecycle.Lifecycle getSupportLifecycle() {
        return getLifecycleRegistry();
    }

    MediaHelper mediaHelper;
    // Created on first request and kept afterwards; onDestroy stops and releases it only if it was
    // created.
    public MediaHelper getMediaHelper() {
        if(mediaHelper == null) {
            mediaHelper = new MediaHelper();
        }
        return mediaHelper;
    }
}
