/*
 * Shows a web page in a WebView and answers four JavaScript bridge calls from it. onCreate fills
 * url and title from the Intent, inflates the layout, configures the settings, installs the bridge
 * client and console logging, sets the title, loads the page, and only then registers the
 * SubscribeFunc handlers with the shared registry. onDestroy unregisters them. Each handler builds
 * a fixed response object and sends it back to the page under the callback id carried in the
 * request.
 */
package com.iqiyi.wow.ui.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.iqiyi.jsbridgecore.FuncTaskParamData;
import com.iqiyi.jsbridgecore.JsBridgeWebViewClient;
import com.iqiyi.jsbridgecore.JsCallbackHelper;
import com.iqiyi.jsbridgecore.SubscribeFuncRegistry;
import com.iqiyi.jsbridgecore.model.CallbackParamsResponse;
import com.iqiyi.jsbridgecore.model.DataResponse;
import com.iqiyi.jsbridgecore.subscribefunc.SubscribeFunc;
import com.iqiyi.ui.base.BaseActivity;
import com.iqiyi.wow.R;
import com.iqiyi.wow.websdk.UserAgentUtils;
import com.iqiyi.wow.websdk.funcModel.InitResponse;
import com.iqiyi.wow.websdk.funcModel.LoginResponse;
import com.iqiyi.wow.websdk.funcModel.ShareResponse;

@Route(path = "/app/1005")
public class WebViewActivity extends BaseActivity {

    /**
     * Stays empty only until inject runs. It may then be null, and it is passed unchanged to
     * loadUrl.
     */
    @Autowired(name = "url")
    String url = "";

    @Autowired(name = "title")
    String title = "";

    /**
     * Assigned in onCreate before the handlers are registered, so every handler reply has a view
     * to reach.
     */
    WebView webView;
    JsBridgeWebViewClient webViewClient;

    void initTitle() {
        // TextUtils.isEmpty treats null and "" alike, so in either case the title already set on
        // the activity is kept.
        if (!TextUtils.isEmpty(title))
            setTitle(title);
    }

    @SubscribeFunc(funcName = "jsBridgeInit")
    public void handleJsBridgeInit(FuncTaskParamData data) {
        InitResponse response = new InitResponse();
        CallbackParamsResponse callbackResponse = new CallbackParamsResponse("初始化数据", response);
        JsCallbackHelper.invokeCallback(data.callbackId, callbackResponse, webView);
    }

    @SubscribeFunc(funcName = "logon")
    public void handleLogon(FuncTaskParamData data) {
        // Builds the response with the fixed value 1 for every request and reads nothing from data
        // apart from the callback id.
        LoginResponse response = new LoginResponse(1);
        CallbackParamsResponse callbackResponse = new CallbackParamsResponse("登录操作", response);
        JsCallbackHelper.invokeCallback(data.callbackId, callbackResponse, webView);
    }

    @SubscribeFunc(funcName = "setMenu")
    public void handleSetMenu(FuncTaskParamData data) {
        DataResponse response = new DataResponse();
        CallbackParamsResponse callbackResponse = new CallbackParamsResponse("设置menu", response);
        JsCallbackHelper.invokeCallback(data.callbackId, callbackResponse, webView);
    }

    @SubscribeFunc(funcName = "share")
    public void handleShare(FuncTaskParamData data) {
        ShareResponse response = new ShareResponse();
        CallbackParamsResponse callbackResponse = new CallbackParamsResponse("分享操作", response);
        JsCallbackHelper.invokeCallback(data.callbackId, callbackResponse, webView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    void configureWebSettings() {
        webView.getSettings().setJavaScriptEnabled(true); // 开启Javascript功能
        // Together with the wide viewport set below, this zooms out so pages laid out wider than
        // the screen fit its width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setUseWideViewPort(true);
        // Every load bypasses the cache and goes to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Appends to the WebView's default user agent rather than replacing it.
        webView.getSettings().setUserAgentString(UserAgentUtils.appendUserAgent(webView.getSettings().getUserAgentString(),
                webView.getContext()));

        // setMixedContentMode exists only from API 21. Compatibility mode lets an HTTPS page load
        // some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    void initWebView(){
        Log.d("webviewlog","create web view");
        webViewClient = new JsBridgeWebViewClient();
        webView.setWebViewClient(webViewClient);
        // Sends the page's console output to logcat under the "webviewlog" tag.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.d("webviewlog", message + " -- From line " + lineNumber + " of " + sourceID);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the page's address and title, from the route's extras
        new WebViewActivity$$ARouter$$Autowired().inject(this);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webview);
        setupTitleBar(true, -1, true);
        setDefaultToolbar();
        // Settings and clients are applied before loadUrl, so the first request already uses the
        // extended user agent and no-cache mode.
        configureWebSettings();
        initWebView();
        initTitle();
        webView.loadUrl(url);

        // register the @SubscribeFunc handlers of this activity with the JS bridge
        SubscribeFuncRegistry.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so the singleton registry stops dispatching bridge calls to
        // this activity and its WebView once the activity is destroyed.
        SubscribeFuncRegistry.getInstance().unregister(this);
        super.onDestroy();
    }
}
