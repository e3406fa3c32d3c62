/*
 * Opens a login URL taken from the intent in a SapiWebView and adds the encrypted mobile and the
 * access token as extra request headers when the intent supplies them. A back press, from either
 * the top-bar button or the web view's back callback, first walks back through the web history. It
 * reports code 0 and closes only when no history is left. Outcomes are reported to
 * ThirdLoginResultNotifier under code 2015: -1 on success, 111 on failure and 0 on finish or
 * cancel, and each of these paths finishes the activity.
 */
package org.velreren.android.video.ui.account.sns;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.thirdparty.callback.ThirdLoginResultNotifier;
import com.iqiyi.passportsdk.utils.ToastHelper;
import com.iqiyi.psdk.base.utils.PsdkUtils;
import com.iqiyi.psdk.exui.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Custom Login Page<br />
 * 通过SapiWebView加载自定义登录页，附带 encrypted_mobile 和 access_token <br/>
 * 
 */
public class CustomLoginPageActivity extends SnsBaseActivity {
    /**
     * Self reference so the anonymous listeners can finish the activity.
     */
    CustomLoginPageActivity page = this;

    /**
     * Intent extra keys. onCreate reads the same literal strings, so a value changed here must
     * also be changed in those reads.
     */
    public static String CUSTOM_LOGIN_URL = "custom_login_url";
    public static String ENCRYPTED_MOBILE = "encrypted_mobile";
    public static String ACCESS_TOKEN = "access_token";

    AuthorizationListener authorizationListener = new AuthorizationListener() {
        @Override
        public void onSuccess() {
            ToastHelper.showToast(CustomLoginPageActivity.this, R.string.psdk_login_success);
            ThirdLoginResultNotifier.getInstance().notifyResult(2015, -1);
            page.finish();
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            ToastHelper.showToast(CustomLoginPageActivity.this, R.string.psdk_login_failure);
            ThirdLoginResultNotifier.getInstance().notifyResult(2015, 111);
            page.finish();
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PsdkUtils.setupActivity(this);

        LoginResultHolder.getClient().getBroadcast().register();

        // This layout holds the top-bar back button used below, besides the web view.
        setContentView(R.layout.psdk_layout_sapi_webview_money);

        webView = (SapiWebView) findViewById(R.id.sapi_webview);
        setupViews();

        // Top-bar back button. It follows the same rule as the web view's back callback, so both
        // back paths behave alike.
        findViewById(R.id.phoneTopMyAccountBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Walks the page history first. For example, after two in-page navigations it
                // takes two presses to go back before a third reports 0 and closes.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    ThirdLoginResultNotifier.getInstance().notifyResult(2015, 0);
                    page.finish();
                }
            }
        });

        webView.setOnBackCallback(new SapiWebView.OnBackCallback() {
            @Override
            public void onBack() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    ThirdLoginResultNotifier.getInstance().notifyResult(2015, 0);
                    page.finish();
                }
            }
        });
        webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
                ThirdLoginResultNotifier.getInstance().notifyResult(2015, 0);
                page.finish();
            }
        });
        // Registered before loadUrl so the first page's callbacks are caught.
        webView.setAuthorizationListener(authorizationListener);

        Intent intent = getIntent();
        String customLoginUrl = intent.getStringExtra("custom_login_url");
        String encMobile = intent.getStringExtra("encrypted_mobile");
        String accessToken = intent.getStringExtra("access_token");

        // Null or empty extras are skipped. For example, when only access_token is set the list
        // holds one pair, and with neither it is empty but still passed.
        List<NameValuePair> addtionalHeaders = new ArrayList<NameValuePair>();
        if (!TextUtils.isEmpty(encMobile)) {
            addtionalHeaders.add(new BasicNameValuePair("encrypted_mobile", encMobile));
        }
        if (!TextUtils.isEmpty(accessToken)) {
            addtionalHeaders.add(new BasicNameValuePair("access_token", accessToken));
        }

        // The headers go with this first request only. customLoginUrl is passed as read, even when
        // it is null.
        webView.loadUrl(customLoginUrl, null, addtionalHeaders);
    }
}
