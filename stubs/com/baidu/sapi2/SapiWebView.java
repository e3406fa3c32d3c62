// Stand-in for Baidu's pass SDK web view (com.baidu.sapi2.SapiWebView), which is not served. The
// Baidu pages cannot be had here, so the login and bind pages load blank; the back key goes back
// in the page's history, then reports back to the page's owner. No sign-in ever succeeds.
package com.baidu.sapi2;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

public class SapiWebView extends WebView {
    public interface OnBackCallback {
        void onBack();
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    private OnBackCallback onBackCallback;
    private OnFinishCallback onFinishCallback;
    private AuthorizationListener authorizationListener;

    public SapiWebView(Context context) {
        super(context);
    }

    public SapiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackCallback(OnBackCallback callback) {
        onBackCallback = callback;
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
        onFinishCallback = callback;
    }

    public void setAuthorizationListener(AuthorizationListener listener) {
        authorizationListener = listener;
    }

    public void loadLogin(int type) {
        loadUrl("about:blank");
    }

    public void loadIqiyiBindServer(String nextUrl) {
        loadUrl("about:blank");
    }

    /** A result of an activity the page started; the blank page starts none. */
    public void onAuthorizedResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Goes back in the page's history, or tells the owner that the page was left. */
    public void back() {
        if (canGoBack()) {
            goBack();
        } else if (onBackCallback != null) {
            onBackCallback.onBack();
        }
    }
}
