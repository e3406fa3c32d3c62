package com.iqiyi.webcontainer.commonwebview;

import android.net.Uri;
import android.webkit.WebView;

import com.iqiyi.webcontainer.interactive.CustomWebViewClient;

import org.velreren.video.router.router.ActivityRouter;

/**
 * The older pages' links (mUseOldJavaScriptOrScheme): an app route ("iqiyi://router/...")
 * opens that page of the app instead of loading in the web view.
 */
class LoginResultHolder implements CustomWebViewClient.CustomWebViewClientInterface {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!"iqiyi".equals(Uri.parse(url).getScheme())) {
            return false;
        }
        ActivityRouter.getInstance().start(view.getContext(), url);
        return true;
    }
}
