/*
 * Web view for passport protocol pages that restyles the inherited progress bar and, instead of
 * opening in-app links itself, passes each such URL to the login client as a "webview" action.
 */
package org.velreren.android.video.ui.account.login.logout;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.thirdparty.EzWebView;

import org.velreren.android.video.ui.account.R;

public class PassportPotocolWebview extends EzWebView {

    public PassportPotocolWebview(Context context) {
        super(context);

        // Runs after the super constructor, so progressBar has to be set by then or the restyle
        // fails.
        initProgressBar2();
    }

    public PassportPotocolWebview(Context context, AttributeSet attrs) {
        super(context, attrs);

        initProgressBar2();
    }

    void initProgressBar2(){
        progressBar.setBackgroundResource(R.drawable.psdk_logout_progress_bg);
    }

    @Override
    public void handleInnerUrl(WebView view, String url) {
        Bundle data = new Bundle();

        // Only the url differs between calls. Title is put explicitly as null.
        data.putString("action", "webview");
        data.putString("title", null);
        data.putString("url", url);

        LoginResultHolder.getClient().handleAction(data);
    }
}
