/*
 * Bind screen that loads a bind page in a SapiWebView, using a target URL taken from the launching
 * intent. Every outcome is reported to ThirdLoginResultNotifier under code 2016, and the activity
 * then finishes. Authorization success posts -1 with a success toast and failure posts 111 with a
 * failure toast, while back and finish both post 0. onCreate does all of the setup in a fixed
 * order: it registers the broadcast, inflates the layout, binds the view, sets the callbacks and
 * then loads the page.
 */
package org.velreren.android.video.ui.account.sns;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.thirdparty.callback.ThirdLoginResultNotifier;
import com.iqiyi.passportsdk.utils.ToastHelper;
import com.iqiyi.psdk.base.utils.PsdkUtils;
import com.iqiyi.psdk.exui.R;

/**
 * Baidu Pass Bind<br />
 *
 * 通过SapiWebView加载绑定页，next_url 由 Intent 传入<br />
 * 
 */
public class BaiduPassBindActivity extends SnsBaseActivity {
    /**
     * Name of the intent extra that holds the target URL. onCreate reads the literal "next_url",
     * so this value has to match that string.
     */
    public static String NEXT_URL = "next_url";

    /**
     * Self reference used by the anonymous callbacks to finish this activity.
     */
    BaiduPassBindActivity passBindActivity = this;

    AuthorizationListener authorizationListener = new AuthorizationListener() {
        @Override
        public void onSuccess() {
            ToastHelper.showToast(passBindActivity, passBindActivity.getString(R.string.psdk_login_success));
            ThirdLoginResultNotifier.getInstance().notifyResult(2016, -1);
            passBindActivity.finish();
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            ToastHelper.showToast(passBindActivity, passBindActivity.getString(R.string.psdk_login_failure));
            ThirdLoginResultNotifier.getInstance().notifyResult(2016, 111);
            passBindActivity.finish();
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PsdkUtils.setupActivity(this);

        LoginResultHolder.getClient().getBroadcast().register();

        setContentView(R.layout.psdk_layout_sapi_webview);
        
        // Works only after setContentView, because the view comes from that layout.
        webView = (SapiWebView) findViewById(R.id.sapi_webview);
        setupViews();

        webView.setOnBackCallback(new SapiWebView.OnBackCallback() {
            @Override
            public void onBack() {
                ThirdLoginResultNotifier.getInstance().notifyResult(2016, 0);
                passBindActivity.finish();
            }
        });
        webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
                ThirdLoginResultNotifier.getInstance().notifyResult(2016, 0);
                passBindActivity.finish();
            }
        });
        // Every callback is registered before the load below, so early page events are handled.
        webView.setAuthorizationListener(authorizationListener);

        Intent intent = getIntent();
        // If the intent lacks the extra, nextUrl is null and is passed on unchanged.
        String nextUrl = intent.getStringExtra("next_url");
        webView.loadIqiyiBindServer(nextUrl);
    }
}
