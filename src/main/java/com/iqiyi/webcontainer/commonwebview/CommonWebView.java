/*
 * Hosts a web page inside an activity that is reachable through the common_webview router path,
 * building its CommonWebViewConfiguration from whichever launch source the intent carries.
 * onCreate runs loadContent to pick and build the configuration, then applies orientation, the
 * back behaviour and the immersive layout, sends a display pingback and registers broadcast
 * receivers. The immersive layout (full screen, no title bar, an overlay image and a close button)
 * is re-evaluated by prepareUrl on every progress change and is dropped once the panel can go
 * back. Deep-link launches also feed BackPopupManager, which is re-enabled or disabled as the
 * activity resumes and pauses. Receivers, the user tracker and a traffic check are released or
 * triggered in onDestroy.
 */
package com.iqiyi.webcontainer.commonwebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.interactive.BridgerClassLoader;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.interactive.QYWebContainerBridger;
import com.iqiyi.webcontainer.interactive.WindowClassLoader;
import com.iqiyi.webcontainer.manager.WebContainerManager;
import com.iqiyi.webcontainer.utils.BackPopupCallback;
import com.iqiyi.webcontainer.utils.WebViewConfigurationConverter;
import com.iqiyi.webcontainer.view.QYWebWndClassImpleAll;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.baselib.utils.ui.UIUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.video.PingbackTool;
import org.velreren.basecore.widget.commonwebview.WebBackHandler;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.basecore.widget.permission.PermissionCallback;
import org.velreren.context.back.BackPopupInfo;
import org.velreren.context.back.BackPopupManager;
import org.velreren.context.utils.StartupInfoUtils;
import org.velreren.video.module.api.traffic.ITrafficApi;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.deliver.exbean.ClickPingbackNewStatistics;
import org.velreren.video.module.deliver.exbean.ClickPingbackStatistics;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;
import org.velreren.webview.R;

/**
 * Registered for the router under the common_webview path, so router launches arrive here with
 * either a configuration parcelable, a data URI, a url extra or a reg_key extra.
 */
@RouterMap(
        registry = "100_202", value = "iqiyi://router/common_webview"
)
public class CommonWebView extends QYWebContainer {

    // 注册窗口实现类及其对应的bridger
    static {
        // Runs once when the class loads, before any instance exists. Both window names map to the
        // same bridger class. "QYWebWndClassImpleAll" is the name every configuration built in
        // loadContent passes to setWndClassName.
        WindowClassLoader.getInstance().register("QYWebWndClassImpleAll", QYWebWndClassImpleAll.class);
        BridgerClassLoader.getInstance().register("QYWebWndClassImpleAll", QYWebContainerBridger.class);
        WindowClassLoader.getInstance().register("QYWebWndClassImple2CouponCenter", CouponCenterWndClassImpl.class);
        BridgerClassLoader.getInstance().register("QYWebWndClassImple2CouponCenter", QYWebContainerBridger.class);
    }

    /**
     * Set only by loadContent and left null when no launch source matches.
     * CloseButtonClickListener reads it directly, and the other methods null-check it.
     */
    public CommonWebViewConfiguration configuration;
    /**
     * True only for the deep-link branch of loadContent. The back handler then lets a hardware
     * back press through without opening the main page.
     */
    private boolean fromDeeplink = false;
    private final String tag = "CommonWebView";

    //注册制参数immersionType为1时进入沉浸模式
    private boolean immersionMode = false;
    /**
     * Both views are created lazily, at most once each, by addImmersionView and addCloseButton.
     * applyImmersionMode detaches them again.
     */
    private ImageView immersionView;
    private ImageView closeButton;

    //vip页面上报pingback时使用的fv字段
    private String vipPagesFv;

    public UserTracker userTracker;

    /**
     * A one-shot flag: the next onBackKey consumes it and clears it.
     */
    private boolean backPending;

    private WxShareResultReceiver wxShareReceiver;


    /**
     * Called from onDestroy. It only asks the traffic module for order status when the page being
     * left is the flow-select page.
     */
    private void notifyTrafficIfNeeded() {
        String url = getCurrentUrl();
        if (CoreLog.isDebug()) CoreLog.info(tag, "notifyTrafficIfNeed url: " + url);
        if (!TextUtils.isEmpty(url) && url.contains("/common/flow_select.html?")) {
            requestTrafficOrderStatus();
        }
    }

    private void addImmersionView() {
        // The null check makes repeated calls no-ops, which matters because prepareUrl can reach
        // this on every progress change.
        if(immersionView == null) {
            immersionView = new ImageView(getApplicationContext());
            immersionView.setBackgroundResource(R.drawable.webview_immersion);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    UIUtils.dip2px(50));
            params.gravity = Gravity.TOP;

            rootLayout.removeView(immersionView);
            // Inserted at child index 1 of rootLayout, and the close button at index 2. This
            // ordering relies on setupPanel adding the overlay first.
            rootLayout.addView(immersionView, 1, params);
        }
    }

    private void addCloseButton() {
        if(closeButton == null) {
            closeButton = new ImageView(getApplicationContext());
            closeButton.setImageDrawable(getResources().getDrawable(R.drawable.webview_close));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.END;
            params.setMargins(0, UIUtils.dip2px(10), UIUtils.dip2px(10), 0);
            rootLayout.removeView(closeButton);
            rootLayout.addView(closeButton, 2, params);
            // The listener keeps this activity as its owner, so taps either finish it or route to
            // the main page.
            closeButton.setOnClickListener(new CloseButtonClickListener(this));
        }
    }

    /**
     * Only runs from the data-URI branch of loadContent. The ftype pingback needs the params array
     * to carry at least three entries, and it fires only when the first one is "27". The
     * client-module event below fires for any intent with a non-empty data string.
     */
    private void sendStartPingback() {
        Intent intent = getIntent();
        String pingback[] = StartupInfoUtils.getPingbackParams(intent);
        if(pingback != null && "27".equals(pingback[0])) {
            Uri uri = intent.getData();
            String rpage = StartupInfoUtils.getReferrer(this);

            sendFtypePingback(pingback[0], pingback[1], getStartPageId(uri), rpage, pingback[2]);
        }
        if (intent != null && !TextUtils.isEmpty(intent.getDataString())) {
            ICommunication debugdata = ModuleManager.getInstance().getClientModule();
            ClientExBean bean = new ClientExBean(1092);
            bean.mBundle = new Bundle();
            bean.mBundle.putString("schema", intent.getDataString());
            bean.mBundle.putInt("start_page", getStartPageId(intent.getData()));
            bean.mBundle.putString("referrer", StartupInfoUtils.getReferrer(this));
            bean.mBundle.putString("app_refer", StartupInfoUtils.getAppRefer(this));
            bean.mBundle.putInt("page_type", -1);
            bean.mBundle.putString("page_name", this.getClass().getName());
            debugdata.sendDataToModule(bean);
        }
    }

    /**
     * Depends on loadContent having set configuration, and does nothing without a configuration or
     * a panel. Orientation is applied before prepareUrl so the immersive setup runs in the
     * requested orientation.
     */
    private void applyConfiguration() {
        if (configuration == null || getPanel() == null) {
            return;
        }

        normalizeScheme(configuration.mScreenOrientation);
        prepareUrl();

        if (configuration.mFinishToMainActivity) {
            setBackHandler(new WebBackHandler.Callback() {
                @Override
                public boolean onBack(boolean onKeyBack) {
                    // A hardware back press on a deep-link launch returns false immediately, so it
                    // skips the main-page routing below.
                    if (onKeyBack) {
                        if (fromDeeplink) {
                            return false;
                        }
                    }

                    // When the page has no history left, the main page is opened without
                    // animation. The handler returns false in every case.
                    if (getPanel() != null && !getPanel().isCanGoBack()) {
                        QYIntent intent = new QYIntent("iqiyi://router/main_page");
                        ActivityRouter.getInstance().start(CommonWebView.this, intent);
                        overridePendingTransition(0, 0);
                    }
                    return false;
                }
            });
        }

        if (configuration.mUseOldJavaScriptOrScheme) {
            setupCustomWebViewClient();
        }
    }

    private LoginResultHolder webViewClient;
    /**
     * The LoginResultHolder is created once and reused. It is attached only if a web client
     * already exists at this point.
     */
    private void setupCustomWebViewClient() {
        if(webViewClient == null) {
            webViewClient = new LoginResultHolder();
        }
        if(getWebClient() != null) {
            getWebClient().setCustomWebViewClientInterface(webViewClient);
        }
    }

    /**
     * A missing URI yields 5, and 5 is also the default passed to StringUtils.toInt for the pageId
     * query value. For example, "...?pageId=12" gives 12, while a URI with no pageId gives 5.
     */
    private int getStartPageId(Uri uri) {
        if(uri == null) {
            return 5;
        } else {
            String pageId = uri.getQueryParameter("pageId");
            return StringUtils.toInt(pageId, 5);
        }
    }

    /**
     * Reports that the page was opened by an invoke source: the source goes in the statistics
     * source field and the target URL in url.
     */
    private void deliverInvoke(String invokeUrl, String invoke) {
        ClickPingbackStatistics statistics = new ClickPingbackStatistics();
        statistics.page = "webview";
        statistics.action = "invoke";
        statistics.source = invoke;
        statistics.url = invokeUrl;
        MessageDelivery.getInstance().deliver(this, statistics);
    }

    /**
     * Static so callers without an instance can send the same client-module event. The five
     * arguments map one-to-one onto bundle keys.
     */
    public static void sendFtypePingback(String ftype, String subtype, int startPage, String referrer, String linkId) {
        ICommunication player = ModuleManager.getInstance().getClientModule();
        ClientExBean bean = new ClientExBean(173);
        bean.mBundle = new Bundle();
        bean.mBundle.putString("ftype", ftype);
        bean.mBundle.putString("subtype", subtype);
        bean.mBundle.putInt("start_page",startPage);
        bean.mBundle.putString("referrer", referrer);
        bean.mBundle.putString("link_id", linkId);
        player.sendDataToModule(bean);
    }

    /**
     * Only "portrait", "landscape" and "sensor" are recognised; any other non-empty value leaves
     * the orientation alone. setRequestedOrientation is called only when the requested value
     * differs, so an already-matching activity is untouched.
     */
    private void normalizeScheme(String scheme) {
        if (StringUtils.isEmpty(scheme)) {
            return;
        }

        if (scheme.equals("portrait")) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (scheme.equals("landscape")) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (scheme.equals("sensor")) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    /**
     * Always true for this container.
     */
    @Override
    protected boolean isCustomLoader() {
        return true;
    }

    /**
     * Holds only one pending callback: a second request before the result arrives replaces the
     * first.
     */
    public void requestPermissions(int reqCode, String[] permissions, PermissionCallback callback) {
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, permissions, reqCode);
    }

    private PermissionCallback permissionCallback;

    /**
     * The tracker watches user changes, and the WeChat share receiver is registered here as well,
     * so calling this twice registers a second receiver.
     */
    @SuppressLint("WrongConstant")
    public void initUserTracker() {
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo oldInfo, UserInfo currentInfo) {
                Boolean isSupportLogin =  (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));
                // When the passport module reports login support and the new user is not logged
                // in, a synthetic activity result with request code 6428 and RESULT_OK is fed
                // through onActivityResult.
                if(isSupportLogin && currentInfo != null && currentInfo.getUserStatus() != UserInfo.USER_STATUS.LOGIN) {
                    onActivityResult(6428, Activity.RESULT_OK, null);
                }
            }
        };
        registerWxShareReceiver();
    }

    /**
     * Uses a local broadcast manager, so only in-process broadcasts of the share-result action
     * arrive.
     */
    public void registerWxShareReceiver() {
        wxShareReceiver = new WxShareResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iqiyi.action.ACTION_WEIXIN_SHARE_RESULT");
        LocalBroadcastManager.getInstance(this).registerReceiver(wxShareReceiver, filter);
    }

    /**
     * 分享结果广播接收器
     */
    class WxShareResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the default returned when the extra is absent, and then nothing is forwarded.
            // For example, a value of 0 loads "javascript:jsBridgeInterface('status:share',0)"
            // into the panel.
            int resultType = intent.getIntExtra("wx_share_res", -1);
            CoreLog.logArgs(tag, new Object[]{"WXShareResultReceiver:", resultType});
            if (resultType != -1) {
                String url = "javascript:jsBridgeInterface('status:share'," + resultType + ")";
                if(getWebview() != null) {
                    getPanel().loadUrlWithOutFilter(url);
                }
            }
        }

    }

    /**
     * Does nothing when no receiver was ever registered.
     */
    public void unregisterWxShareReceiver() {
        if(wxShareReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wxShareReceiver);
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition is applied after super.finish so the slide animation is used
        // for this activity's exit.
        super.finish();
        applyExitAnimation();
    }

    /**
     * Switches to the immersive layout: system bars hidden, progress bar hidden, scrolling off,
     * title bar gone, and the overlay and close button added in that order.
     */
    public void setupPanel(QYWebviewCorePanel panel){
        setSystemUiVisible(true);
        if(panel != null) {
            panel.getProgressBar().setVisibility(View.GONE);
        }
        setWebScrollEnabled(false);
        getTitleBar().setVisibility(View.GONE);
        addImmersionView();
        addCloseButton();
    }

    @Override
    protected void closeWeb() {
        // Opens the main page first when configured, then lets the base class close the page.
        if(configuration != null && configuration.mFinishToMainActivity) {
            QYIntent intent = new QYIntent("iqiyi://router/main_page");
            ActivityRouter.getInstance().start(this, intent);
            overridePendingTransition(0,0);
        }
        super.closeWeb();
    }

    public String getCurrentUrl() {
        String url = null;
        if(getWebview() != null) {
            url = getWebview().getUrl();
        }
        return url;
    }

    /**
     * Runs on every resume. The fsid stays empty when BackPopupManager has no popup info.
     */
    public void showBackPopup() {
        BackPopupCallback popInfo = new BackPopupCallback(this);
        popInfo.setRpage("webview");
        BackPopupManager helper = BackPopupManager.getInstance();
        BackPopupInfo info = helper.getBackPopupInfo();
        String fsid = "";
        if(info != null) {
            fsid = info.mFsid;
        }
        popInfo.setFsid(fsid);
        helper.setBackPopupCallback(popInfo);
        helper.showBackPopup(this, "Webview");
    }

    protected void applyExitAnimation() {
        overridePendingTransition(org.velreren.widget.R.anim.slide_in_front_global, org.velreren.widget.R.anim.slide_out_right_global);
    }

    public void setBackPending(boolean pending) {
        backPending = pending;
    }

    @Override
    public void onBackKey(Boolean backKeyDown) {
        // A pending back is handed to WebContainerInitializer once, and the flag is cleared so
        // later presses reach the base class.
        if(backPending) {
            WebContainerInitializer.getInstance().handlePendingBack();
            backPending = false;
        }else {
            super.onBackKey(backKeyDown);
        }
    }

    /**
     * Called from onPause and only disables the back popup; onResume turns it on again through
     * showBackPopup.
     */
    protected void initViews() {
        BackPopupManager.getInstance().setEnabled(false);
    }

    @Override
    public void setWebScrollEnabled(boolean enabled) {
        // Without a web view the call is silently skipped.
        if(getWebview() != null) {
            getWebview().setScrollEnable(enabled);
        }
    }

    /**
     * Sources are tried in order: a CommonWebViewConfiguration parcelable, a legacy
     * WebViewConfiguration converted to the common one, the intent data URI, a plain "url" extra,
     * and finally a "reg_key" JSON extra. Several inner paths return early, and those paths skip
     * setConfiguration and initConf.
     */
    public void loadContent() {
        Intent intent = getIntent();
        if (intent == null) {
            configuration = null;
            CoreLog.log("CommonWebView","intent is null");
            return;
        }
        vipPagesFv = IntentUtils.getStringExtra(intent,"key_vip_pages_fv_push");
        String errorMessage;
        if(IntentUtils.getParcelableExtra(intent, "_$$_navigation") instanceof CommonWebViewConfiguration){
            configuration = (CommonWebViewConfiguration) IntentUtils.getParcelableExtra(intent, "_$$_navigation");
            String invoke = IntentUtils.getStringExtra(intent, "plugin_intent_jump_extra");
            // Any invoke extra reports the invoke and forces the page to finish to the main
            // activity.
            if (invoke != null) {
                deliverInvoke(configuration.mUrl, invoke);
                configuration.mFinishToMainActivity = true;
            }
            CoreLog.logArgs("CommonWebView", "webViewConfiguration: ", configuration.toString());
        } else if (IntentUtils.getParcelableExtra(intent,"CONFIGURATION") instanceof WebViewConfiguration) {
            configuration = WebViewConfigurationConverter.convert((WebViewConfiguration) IntentUtils.getParcelableExtra(intent,"CONFIGURATION"));
            String invoke = IntentUtils.getStringExtra(intent, "plugin_intent_jump_extra");
            if (invoke != null) {
                deliverInvoke(configuration.mUrl, invoke);
                configuration.mFinishToMainActivity = true;
            }
            CoreLog.logArgs("CommonWebView", "webViewConfiguration: ", configuration.toString());
        } else if (IntentUtils.getData(intent) != null ){
            String url = null,
                    fromType = null,
                    content = null,
                    action = null,
                    deeplinkPackageName = null,
                    sid = null;
            Uri uri = IntentUtils.getData(intent);
            try {
                url = uri.getQueryParameter("url");
                fromType = uri.getQueryParameter("fromType");
                content = uri.getQueryParameter("content");
                action = uri.getQueryParameter("deeplink");
                if (TextUtils.isEmpty(action)) {
                    action = uri.getQueryParameter("action");
                }
                deeplinkPackageName = uri.getQueryParameter("package");
                sid = uri.getQueryParameter("sid");

                CoreLog.logArgs("CommonWebView", "uri=", uri.toString(), "url=", url,
                        "fromType=", fromType, "content=", content, "action=", action);
            } catch (UnsupportedOperationException e) {
                CoreLog.log("CommonWebView", e);
            }
            
            // Without a url query value, the whole URI is loaded only if its scheme starts with
            // "http". Any other scheme returns without a configuration.
            if(StringUtils.isEmpty(url)) {
                if(uri.getScheme() == null || !uri.getScheme().startsWith("http")) {
                    return;
                }
                url = uri.toString();
            }

            // The deep-link path is taken when action and content are both present, or when either
            // package or sid is present. For example, "...?url=u&deeplink=a&content=c" takes it,
            // while "...?url=u&content=c" does not.
            if (!(StringUtils.isEmpty(action)) && !(StringUtils.isEmpty(content))
                    || !(StringUtils.isEmpty(deeplinkPackageName) && StringUtils.isEmpty(sid))) {
                configuration = new CommonWebViewConfiguration.Builder().
                        setLoadFromScheme(true).
                        setFinishToMainActivity(true).setStyle(3).setWndClassName("QYWebWndClassImpleAll").setLoadUrl(url).build();
                fromDeeplink = true;
                BackPopupManager backHelper = BackPopupManager.getInstance();
                // Action and content feed the back popup only when neither package nor sid was
                // given. Otherwise the package, sid and action are stored.
                if(StringUtils.isEmpty(deeplinkPackageName) && StringUtils.isEmpty(sid)) {
                    backHelper.setActionAndContent(action, content);
                } else {
                    backHelper.setPackageName(this, deeplinkPackageName);
                    backHelper.setSid(this, sid);
                    backHelper.setAction(action);
                }
            } else {
                CommonWebViewConfiguration.Builder builder;
                // A non-empty fromType is reported as an invoke and makes closing route to the
                // main page.
                if(StringUtils.isEmpty(fromType)) {
                    builder = new CommonWebViewConfiguration.Builder().setLoadFromScheme(true);
                } else {
                    deliverInvoke(url, fromType);
                    builder = new CommonWebViewConfiguration.Builder().setLoadFromScheme(true).setFinishToMainActivity(true);
                }
                configuration = builder.setStyle(3).setWndClassName("QYWebWndClassImpleAll").setLoadUrl(url).build();
            }

            sendStartPingback();
        } else if(!StringUtils.isEmpty(IntentUtils.getStringExtra(intent, "url"))){
            String url = IntentUtils.getStringExtra(intent, "url");
            configuration = new CommonWebViewConfiguration.Builder().setStyle(3).setWndClassName("QYWebWndClassImpleAll").setLoadUrl(url).build();
        } else if (!StringUtils.isEmpty(IntentUtils.getStringExtra(intent, "reg_key"))) { /*注册制调起*/
            String regKey = IntentUtils.getStringExtra(intent, "reg_key");
            try {
                // reg_key holds JSON whose biz_params is itself a JSON string. Inside that,
                // biz_params, or biz_dynamic_params when it is empty, is an "&"-separated
                // parameter string.
                JSONObject jsonObject = new JSONObject(regKey);
                String regParams = jsonObject.optString("biz_params");
                String url = "";
                if(!StringUtils.isEmpty(regParams)) {
                    JSONObject object = new JSONObject(regParams);
                    String params = object.optString("biz_params");
                    if (TextUtils.isEmpty(params)) {
                        params = object.optString("biz_dynamic_params");
                    }
                    if (TextUtils.isEmpty(params)) return;
                    String[] paramS = params.split("&");
                    for (int i = 0, length = paramS.length; i < length; i++) {
                        String param = paramS[i];

                        if (param.startsWith("url=")) {
                            url = param.substring(4, param.length());
                        }

                        String immersion = null;
                        if (param.contains("_frd=")) {
                            immersion = param.substring(5, param.length());
                        }

                        //沉浸模式
                        if(param.contains("immersionType=")) {
                            // Takes the text after the first 14 characters, the length of
                            // "immersionType=". Immersion mode turns on only when that text is
                            // exactly "1".
                            immersion = param.substring(14, param.length());
                            immersionMode = !StringUtils.isEmpty(immersion) && immersion.equals("1");
                        }
                    }

                    if(TextUtils.isEmpty(url)) {
                        return;
                    }
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                        configuration = new CommonWebViewConfiguration.Builder().setStyle(3).setWndClassName("QYWebWndClassImpleAll").
                                setLoadUrl(url).build();
                    } catch (UnsupportedEncodingException e) {
                        CoreLog.log(tag, e);
                    }
                }
            } catch (JSONException e) {
                errorMessage = "注册制调起webView失败，" + e.getMessage();
                CoreLog.log(tag, errorMessage);
            }
        } else {
            configuration = null;
            errorMessage = "webViewConfiguration is wrong";
            CoreLog.log(tag, errorMessage);
        }

        setConfiguration(configuration);
        initConf();
    }

    /**
     * Runs from applyConfiguration and on every progress change. reg_key immersion always gets the
     * immersive layout. A configuration-driven immersion is dropped once the panel can go back,
     * and is otherwise kept or applied.
     */
    public void prepareUrl() {
        if(immersionMode) {
            setupPanel(getPanel());
            return;
        }
        if(configuration != null  && configuration.mIsImmersionMode
                && contentLayout!= null && getPanel() != null) {
            if (getPanel().isCanGoBack()) {
                applyImmersionMode(getPanel());
            } else {
                setupPanel(getPanel());
            }
        }
    }

    public void applyImmersionMode(QYWebviewCorePanel panel) {
        if(configuration != null  && configuration.mIsImmersionMode && panel != null) {
            if(panel.isCanGoBack()) {
                // The views are detached only when both exist. They stay referenced afterwards, so
                // a later setupPanel does not add them back.
                if (immersionView != null && closeButton != null) {
                    rootLayout.removeView(immersionView);
                    rootLayout.removeView(closeButton);
                }
                getTitleBar().setVisibility(View.VISIBLE);
                setSystemUiVisible(false);
                panel.getProgressBar().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the page-display pingback of type "22". It uses the generic click pingback unless a
     * VIP fv value arrived with the intent.
     */
    public void applyOrientation() {
        if(TextUtils.isEmpty(vipPagesFv)){
            ClickPingbackNewStatistics statistics = new ClickPingbackNewStatistics();
            statistics.type = "22";
            statistics.page = "webview";
            MessageDelivery.getInstance().deliver(this, statistics);
        }else{
            PingbackTool.sendPingbackVipsPages(this, "", "webview"
                    ,"", vipPagesFv,"22");
        }
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, String[] permissions, int[] results) {
        // WebContainerInitializer is notified on every result. The stored callback fires at most
        // once and is then cleared. The manager's permission handler is reached only when such a
        // callback existed, because of the early return.
        super.onRequestPermissionsResult(reqCode, permissions, results);
        WebContainerInitializer.getInstance().onRequestPermissionsResult(reqCode, permissions, results);
        if(permissionCallback == null) return;
        permissionCallback.onPermissionsResult(permissions, results, reqCode);
        permissionCallback = null;
        if(WebContainerManager.getInstance().permissionHandler != null) {
            WebContainerManager.getInstance().getPermissionHandler().onRequestPermissionsResult(reqCode, permissions, results);
        }
    }

    public void setSystemUiVisible(boolean visible) {
        if(visible) {
            // The immersive flags are applied only on API 19 and above; older versions keep their
            // current UI.
            if (Build.VERSION.SDK_INT >= 19){
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(uiOptions);
            }
        } else {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Relays a scan result as a synthetic activity result with request code 6429, passing the
     * broadcast intent as the data.
     */
    private BroadcastReceiver scanResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("com.velreren.video.scan.result.action")) {
                    onActivityResult(6429, Activity.RESULT_OK, intent);
            }
        }

    };

    /**
     * Registered in onCreate and unregistered in onDestroy through the same application-context
     * manager.
     */
    public void registerScanReceiver() {
        if(scanResultReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.velreren.video.scan.result.action");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(scanResultReceiver, intentFilter);
        }
    }

    public void unregisterScanReceiver() {
        if(scanResultReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(scanResultReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        CoreLog.log("CommonWebView","=====<<<  onConfigurationChanged  >>>=====");

        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //land
            CoreLog.log("CommonWebView","现在是横屏1");
            if (getTitleBar() != null) {
                getTitleBar().setVisibility(View.GONE);
            }

            if (getCustomView() != null) {
                getCustomView().setVisibility(View.GONE);
            }

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //port
            CoreLog.log("CommonWebView","现在是竖屏1");
            if (getTitleBar() != null) {
                getTitleBar().setVisibility(View.VISIBLE);
            }

            if (getCustomView() != null) {
                getCustomView().setVisibility(View.VISIBLE);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * loadContent must run before applyConfiguration, since it is the only place that sets
     * configuration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadContent();
        initUserTracker();
        applyConfiguration();
        applyOrientation();
        registerScanReceiver();

        CoreLog.log("DEBUGCommonWebView", "CommonWebView");
    }

    @Override
    protected void onPause() {
        // Disabling the back popup happens before the base class pauses.
        initViews();
        super.onPause();
        CoreLog.debug(tag, "onPause");
    }

    @Override
    protected void onResume() {
        // The back popup is prepared before the base class resumes.
        showBackPopup();
        super.onResume();
        CoreLog.debug(tag,"onResume");
    }

    @Override
    protected void onDestroy() {

        CoreLog.debug(tag, "onDestroy begin");

        // The share and scan receivers and the user tracker are released, and the traffic check
        // reads the current URL, all before super.onDestroy runs.
        unregisterWxShareReceiver();

        if(userTracker != null) {
            userTracker.stopTracking();
        }

        unregisterScanReceiver();

        notifyTrafficIfNeeded();
        super.onDestroy();

        CoreLog.debug(tag, "onDestroy end");
    }

    /**
     * Because prepareUrl runs on each progress update, the immersive layout gives way to the
     * normal one as soon as the loaded page has history to go back to.
     */
    @Override
    public void onProgressChange(QYWebviewCorePanel panel, int newProgress) {
        super.onProgressChange(panel, newProgress);

        prepareUrl();
    }

    /**
     * Static, so it only needs the traffic module from the module registry.
     */
    public static void requestTrafficOrderStatus() {
        org.velreren.video.module.v2.ModuleManager.getModule("traffic", ITrafficApi.class)
                .requestOrderStatusFromOrderPage();
    }
}
