/*
 * Shows an H5 page in a JSSDKWebView, launched through start or startWithTitle with a URL and an
 * optional title. onCreate reads the extras and picks a layout by type. Type 2 gets a lite layout
 * sized below a 16:9 area and registers with the callback manager, and onDestroy unregisters under
 * the same check. The page can retitle the screen, or close it and return a token to the caller.
 */
package org.velreren.android.video.ui.account.inspection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.http.UrlUtils;
import com.iqiyi.passportsdk.thirdparty.JSSDKWebView;
import com.iqiyi.psdk.base.utils.PageUtils;
import com.iqiyi.psdk.base.utils.PsdkUtils;
import com.iqiyi.psdk.baseui.R;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.BaseAccountFragmentActivity;

import psdk.v.PTB;

public class PWebViewActivity extends BaseAccountFragmentActivity {
    public static String EXTRA_H5TYPE = "H5TYPE";
    public static String EXTRA_H5URL = "H5URL";
    public static String EXTRA_H5TITLE = "H5TITLE";
    /**
     * Left at the default 0, which is the type that start and startWithTitle pass.
     */
    public static int TYPE_DEFAULT;
    public static int TYPE_WEB = 1;
    public static int TYPE_LITE = 2;
    public static int TYPE_OTHER = 3;

    JSSDKWebView webView;
    TextView titleView;
    TextView backView;
    PTB titleLayout;
    int h5Type;
    String h5Url;
    String h5Title;


    public static void start(Context context, String h5Url) {
        launch(context, h5Url, 0, null);
    }

    /**
     * A context that is not an Activity cannot start an activity without FLAG_ACTIVITY_NEW_TASK,
     * so the flag is added only in that case.
     */
    private static void launch(Context context, String h5Url, int h5Type, String h5Title) {
        Intent intent = new Intent(context, PWebViewActivity.class);
        intent.putExtra("H5TYPE", h5Type);
        intent.putExtra("H5URL", h5Url);
        intent.putExtra("H5TITLE", h5Title);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWithTitle(Context context, String h5Url, String h5Title) {
        launch(context, h5Url, 0, h5Title);
    }

    void registerCallback(PWebViewActivity context) {
        com.iqiyi.psdk.base.PsdkContext.getInstance().getCallbackManager().register(context);
    }

    void unregisterCallback(PWebViewActivity context) {
        com.iqiyi.psdk.base.PsdkContext.getInstance().getCallbackManager().unregister(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PsdkUtils.initActivity(this);
        // If the extra is absent, the type falls back to 0 and the full layout is used.
        h5Type = PsdkUtils.getIntExtra(getIntent(), "H5TYPE", 0);
        h5Url = PsdkUtils.getStringExtra(getIntent(), "H5URL");
        h5Title = PsdkUtils.getStringExtra(getIntent(), "H5TITLE");
        final PWebViewActivity activity = this;
        if (h5Type == 2) {
            registerCallback(activity);
            setContentView(R.layout.psdk_pwebview_lite);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_wv);
            ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
            int width = getResources().getDisplayMetrics().widthPixels;
            // leave room for a 16:9 area above the web view
            params.height = (getResources().getDisplayMetrics().heightPixels) - (width * 9 / 16);
            // For example, a 1080x1920 screen gives 1080*9/16 = 607 with integer division, so the
            // web area is 1920-607 = 1313 pixels tall.
            relativeLayout.setLayoutParams(params);
        } else {
            setContentView(R.layout.psdk_pwebview);
        }

        webView = (JSSDKWebView) findViewById(R.id.jssdkWebview);
        titleLayout = ((PTB) findViewById(R.id.phoneTitleLayout));
        titleView = titleLayout.getCenterTv();
        backView = titleLayout.getLeftBackImgView();
        // Reports the page-back event before finishing, in the same way as the hardware back key.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageUtils.onPageBack("");
                activity.finish();
            }
        });
        // With no title passed in, the header stays empty until the page calls setTitle.
        if (!TextUtils.isEmpty(h5Title)) {
            titleView.setText(h5Title);
        }
        webView.uiCallback = new JSSDKWebView.UiCallback() {
            @Override
            public void setTitle(String title) {
                titleView.setText(title);
            }

            @Override
            public void closePage(JSONObject obj) {
                // A result is set only when "result" equals RESULT_OK. It carries the token and
                // passes through inspect_request_type from the launching intent, defaulting to 0.
                // In any other case the activity finishes without setting a result, so the caller
                // sees a cancel.
                if (obj != null && "RESULT_OK".equals(obj.optString("result"))) {
                    String token = obj.optString("token");
                    Intent intent = new Intent();
                    intent.putExtra("token", token);
                    intent.putExtra("inspect_request_type", PsdkUtils.getIntExtra(getIntent(), "inspect_request_type", 0));
                    activity.setResult(RESULT_OK, intent);
                }
                activity.finish();
            }
        };

        // The URL is passed through UrlUtils.buildUrl before loading.
        h5Url = UrlUtils.buildUrl(h5Url);
        webView.loadUrl(h5Url);
    }

    @Override
    public void onDestroy() {
        if (h5Type == 2) {
            unregisterCallback(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported but not consumed, so the default handling still runs after it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                PageUtils.onPageBack("");
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
