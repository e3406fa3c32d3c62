package org.velreren.android.video.ui.account.sns;

import android.app.Activity;
import android.webkit.WebSettings;

import com.baidu.sapi2.SapiWebView;

/**
 * The pages that sign in through a partner's web page: they hold the page's web view, and the
 * back key goes back in the page before leaving it.
 */
public class SnsBaseActivity extends Activity {
    SapiWebView webView;

    /** Sets the web view up for the partner's page, which runs scripts and keeps local storage. */
    void setupViews() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void onBackPressed() {
        if (webView != null) {
            webView.back();
        } else {
            super.onBackPressed();
        }
    }
}
