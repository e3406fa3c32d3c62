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

import org.apache.http.NameValuePair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    /** Loads url with the extra headers; the post params are for Baidu's pages, which are not here. */
    public void loadUrl(String url, List<NameValuePair> params, List<NameValuePair> headers) {
        Map<String, String> extra = new HashMap<>();
        if (headers != null) {
            for (NameValuePair header : headers) {
                extra.put(header.getName(), header.getValue());
            }
        }
        loadUrl(url == null ? "about:blank" : url, extra);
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
