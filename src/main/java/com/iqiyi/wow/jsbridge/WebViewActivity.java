/*
 * Hosts a WebView that loads one page and answers JavaScript bridge calls from it. onCreate binds
 * the views, styles the status bar and toolbar, and configures WebSettings. It then installs
 * JSBridgeWebClient and a console-logging chrome client, reads the URL and title from the intent,
 * loads mURL, and registers with SubscribeFuncRegistry. After registration, the @SubscribeFunc
 * methods receive the calls named jsBridgeInit, logon, setMenu and share. Each handler wraps a
 * response object with a label in CallbackParamsResponse and sends it to the page's callbackId
 * through JsCallbackHelper. @Route lists the activity with ARouter under /app/1012.
 */
package com.iqiyi.wow.jsbridge;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.iqiyi.jsbridgecore.FuncTaskParamData;
import com.iqiyi.jsbridgecore.JsCallbackHelper;
import com.iqiyi.jsbridgecore.SubscribeFuncRegistry;
import com.iqiyi.jsbridgecore.model.CallbackParamsResponse;
import com.iqiyi.jsbridgecore.model.DataResponse;
import com.iqiyi.jsbridgecore.subscribefunc.SubscribeFunc;
import com.iqiyi.wow.PingbackBaseActivity;
import com.iqiyi.wow.debug.R;
import com.iqiyi.wow.jsbridge.funcModel.InitResponse;
import com.iqiyi.wow.jsbridge.funcModel.LoginResponse;
import com.iqiyi.wow.jsbridge.funcModel.LoginStatus;
import com.iqiyi.wow.jsbridge.funcModel.ShareResponse;

@Route(path = "/app/1012")
public class WebViewActivity extends PingbackBaseActivity {

    public static final String INTENT_URL = "url";
    public static final String INTENT_TITLE = "TITLE";

    @BindView(R.id.webview)
    WebView mWebView;
    /**
     * This default is what loads when neither injection nor initData supplies a URL.
     */
    @Autowired(name = WebViewActivity.INTENT_URL)
    String mURL = "http://static.videosite.example/ext/vote/ActivityVote.html?" +
            "voteid=1368656062010521&act_id=rexue&entityId=215471814";
    JSBridgeWebClient jsBridgeWebClient;

    /**
     * Only a non-null url extra replaces mURL, so a missing extra keeps the current value. A
     * missing or empty title leaves the toolbar title unchanged.
     */
    private void initData() {
        final String url = getIntent().getStringExtra(INTENT_URL);
        if (url != null) {
            mURL = url;
        }
        final String title = getIntent().getStringExtra(INTENT_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

    }

    private void initView() {

        Log.d("jdoe", "create web view");
        jsBridgeWebClient = new JSBridgeWebClient();
        // With this client, links starting with JSBridgeWebClient's HEADER open in a further
        // WebViewActivity instead of this one.
        mWebView.setWebViewClient(jsBridgeWebClient);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String
                    sourceID) {
                // Forwards page console output to logcat with its source file and line.
                Log.d("jdoe", message + " -- From line " + lineNumber + " of " + sourceID);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // JavaScript must be on for the page's bridge calls to run at all.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSavePassword(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // LOAD_NO_CACHE makes every load go to the network, ignoring cached responses.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // bind must follow setContentView so that mWebView can be found. Every init step below
        // dereferences mWebView, so they must come after it.
        ButterKnife.bind(this);
        setStatusBarStyle(true, Color.WHITE, true);
        setDefaultToolbar();

        initWebView(); //初始化webview
        initView();  //初始化webclient
        // initData runs before loadUrl because it decides which mURL gets loaded.
        initData();

        mWebView.loadUrl(mURL);
        // Registration routes bridge calls matching each @SubscribeFunc funcName to this instance.
        // onDestroy undoes it.
        SubscribeFuncRegistry.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps the registry from dispatching to an activity
        // that is being torn down.
        SubscribeFuncRegistry.getInstance().unregister(this);
        super.onDestroy();
    }

    @SubscribeFunc(funcName = "jsBridgeInit")
    public void onJsBridgeInit(FuncTaskParamData paramData) {
        // A new InitResponse carries its fixed default field values.
        InitResponse initResponse = new InitResponse();
        CallbackParamsResponse paramsResponse = new CallbackParamsResponse("初始化数据", initResponse);
        JsCallbackHelper.invokeCallback(paramData.callbackId, paramsResponse, mWebView);
    }


    @SubscribeFunc(funcName = "logon")
    public void onLogon(FuncTaskParamData paramData) {
        // The status is always SUCC, and every other LoginResponse field stays null.
        LoginResponse loginResponse = new LoginResponse(LoginStatus.SUCC);
        CallbackParamsResponse paramsResponse = new CallbackParamsResponse("登录操作", loginResponse);
        JsCallbackHelper.invokeCallback(paramData.callbackId, paramsResponse, mWebView);
    }


    @SubscribeFunc(funcName = "setMenu")
    public void onSetMenu(FuncTaskParamData paramData) {
        // The reply wraps an empty DataResponse.
        DataResponse dataResponse = new DataResponse();
        CallbackParamsResponse paramsResponse = new CallbackParamsResponse("设置menu", dataResponse);
        JsCallbackHelper.invokeCallback(paramData.callbackId, paramsResponse, mWebView);

    }

    @SubscribeFunc(funcName = "share")
    public void onShare(FuncTaskParamData paramData) {
        // A fresh ShareResponse has all fields null.
        ShareResponse shareResponse = new ShareResponse();
        CallbackParamsResponse paramsResponse = new CallbackParamsResponse("分享操作", shareResponse);
        JsCallbackHelper.invokeCallback(paramData.callbackId, paramsResponse, mWebView);
    }

}
