package com.iqiyi.wow;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.iqiyi.privacydialog.R;

/**
 * Full-screen consent page that shows a web page with two buttons. Subclasses supply onAgree and
 * may override the layout and the URL.
 */
public abstract class BaseDialogActivity extends AppCompatActivity {

    WebView webView;
    Button leftButton;
    Button rightButton;

    public static void start(Context ctx, Class<? extends BaseDialogActivity> clz) {
        final Intent intent = new Intent(ctx, clz);
        ctx.startActivity(intent);
    }

    private void configureWebView(WebView webView) {
        webView.setWebViewClient(new WowWebViewClient());
        WebSettings ws = webView.getSettings();
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        ws.setDomStorageEnabled(true);
        ws.setDisplayZoomControls(false);
        ws.setBuiltInZoomControls(false);
        // Text zoom is fixed at 100 so the system font-size setting does not rescale the page.
        ws.setTextZoom(100);
    }

    protected int getLayoutId() {
        return R.layout.dialog_right_to_know_nadou;
    }

    /**
     * requestWindowFeature must run before setContentView, or Android throws when the feature is
     * requested.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested only below API 26. On 26 and later the orientation stays as
        // declared elsewhere.
        if(Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());
        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        webView = (WebView) findViewById(R.id.privacy_message_content);
        leftButton = (Button) findViewById(R.id.privacy_left_button);
        rightButton = (Button) findViewById(R.id.privacy_right_button);

        // Left button shows a notice. Right button stores consent and closes the screen.
        leftButton.setOnClickListener(new BaseDialogActivity$1(this));
        rightButton.setOnClickListener(new BaseDialogActivity$2(this));
    }

    protected abstract void onAgree();

    protected String getUrl() {
        return "http://static.example/ext/nadou_plugin/nd_tip.html";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The WebView is configured and reloaded on every onStart, so returning to this screen reloads
     * the page.
     */
    @Override
    public void onStart() {
        super.onStart();
        webView.setVerticalScrollBarEnabled(false);
        configureWebView(webView);
        webView.loadUrl(getUrl());
    }

    /**
     * Left empty so Back does nothing. In the shown code only the right button calls finish.
     */
    @Override
    public void onBackPressed() {
    }
}
