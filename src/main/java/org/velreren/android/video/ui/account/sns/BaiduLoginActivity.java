/*
 * Login screen that shows a SapiWebView login page and reports its outcome to
 * ThirdLoginResultNotifier under code 2015 before closing. onCreate registers the login client's
 * broadcast, inflates the layout and then calls initWebView. initWebView binds the web view, wires
 * the back, finish and authorization callbacks, and only then starts the load. Success posts -1,
 * failure posts 111, and back or finish post 0, and every one of these paths then finishes the
 * activity.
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

public class BaiduLoginActivity extends SnsBaseActivity {
    /**
     * Self reference so the anonymous callbacks can reach the activity without the outer-class
     * this syntax.
     */
    BaiduLoginActivity loginActivity = this;

    AuthorizationListener authorizationListener = new AuthorizationListener() {
        @Override
        public void onSuccess() {
            ToastHelper.showToast(loginActivity, loginActivity.getString(R.string.psdk_login_success));
            ThirdLoginResultNotifier.getInstance().notifyResult(2015, -1);
            loginActivity.finish();
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            ToastHelper.showToast(loginActivity, loginActivity.getString(R.string.psdk_login_failure));
            ThirdLoginResultNotifier.getInstance().notifyResult(2015, 111);
            loginActivity.finish();
        }
    };

    public void initWebView(){
        // Needs the layout inflated by onCreate first, since the view is looked up in it.
        webView = (SapiWebView) findViewById(R.id.sapi_webview);
        setupViews();
        webView.setOnBackCallback(new SapiWebView.OnBackCallback() {
            @Override
            public void onBack() {
                ThirdLoginResultNotifier.getInstance().notifyResult(2015, 0);
                loginActivity.finish();
            }
        });
        webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
                ThirdLoginResultNotifier.getInstance().notifyResult(2015, 0);
                loginActivity.finish();
            }
        });
        webView.setAuthorizationListener(authorizationListener);
        // All listeners are set before loadLogin so no callback from the page arrives unhandled.
        webView.loadLogin(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens started from inside the web view are passed on to it after the base
        // class sees them, so those flows can finish.
        webView.onAuthorizedResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PsdkUtils.setupActivity(this);

        LoginResultHolder.getClient().getBroadcast().register();

        setContentView(R.layout.psdk_layout_sapi_webview);
        initWebView();
    }
}
