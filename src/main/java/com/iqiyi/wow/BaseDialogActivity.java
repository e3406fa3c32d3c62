/*
 * Shows a privacy consent screen as a full-screen activity with no title: a WebView shows a notice
 * page and two buttons decide what happens next. Subclasses supply the agree action and may
 * replace the layout or the page. onCreate binds the views and listeners, and onStart configures
 * the WebView and loads the page. Each button click goes to ViewClickAspect.aroundDebouncedOnClick
 * with a closure that calls back into a static handleClick, and handleClick always reports back to
 * ViewClickAspect.onClick in a finally block. The left button only shows a reminder; the right
 * button stores consent, runs onAgree and finishes.
 */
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
import android.support.v7.app.AlertDialog;
import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.content.DialogInterface;
import com.iqiyi.spkit.SPKit;

public abstract class BaseDialogActivity extends AppCompatActivity {

    WebView webView;
    Button leftButton;
    Button rightButton;

    /**
     * No extras are put on the intent, so the subclass must take everything it needs from its own
     * overrides.
     */
    public static void start(Context ctx, Class<? extends BaseDialogActivity> clz) {
        final Intent intent = new Intent(ctx, clz);
        ctx.startActivity(intent);
    }

    /**
     * WowWebViewClient intercepts every link in the page. The wide viewport with overview mode
     * fits the page to the screen width, and the fixed text zoom of 100 stops system font scaling
     * from changing the layout.
     */
    private void configureWebView(WebView webView) {
        webView.setWebViewClient(new WowWebViewClient());
        WebSettings ws = webView.getSettings();
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        ws.setDomStorageEnabled(true);
        ws.setDisplayZoomControls(false);
        ws.setBuiltInZoomControls(false);
        ws.setTextZoom(100);
    }

    /**
     * An overriding layout must still contain the three view ids looked up in onCreate, or the
     * listener setup there fails with a null view.
     */
    protected int getLayoutId() {
        return R.layout.dialog_right_to_know_nadou;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced only below API 26; from API 26 on, orientation is left to the
        // manifest and theme.
        if(Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Window features must be requested before setContentView, which adds the content; after
        // that, requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());
        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        webView = (WebView) findViewById(R.id.privacy_message_content);
        leftButton = (Button) findViewById(R.id.privacy_left_button);
        rightButton = (Button) findViewById(R.id.privacy_right_button);

        // Each listener keeps a strong reference to this activity for its handleClick.
        leftButton.setOnClickListener(new ConsentNoticeClickListener(this));
        rightButton.setOnClickListener(new AgreeClickListener(this));
    }

    /**
     * Called on the agree path after both consent values are stored and before finish, so the
     * activity is still alive when it runs.
     */
    protected abstract void onAgree();

    /**
     * Loaded in onStart; override it to show a different notice page.
     */
    protected String getUrl() {
        return "http://static.example/ext/nadou_plugin/nd_tip.html";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on every start, so coming back from the background reapplies the settings and reloads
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
     * The empty body swallows the back key, so the user cannot leave the screen that way.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Left button: reminds the user that consent is required, and leaves the activity open.
     */
    static class ConsentNoticeClickListener implements View.OnClickListener {
        final BaseDialogActivity activity;

        ConsentNoticeClickListener(BaseDialogActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The state array order (listener, view, join point) must match the casts in
            // ShowPrivacyHintClosure.run. Whether that closure runs, and so whether handleClick
            // runs, is decided by aroundDebouncedOnClick.
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            ViewClickAspect aspectOf = ViewClickAspect.getInstance();
            Object[] objArr = new Object[]{this, v, linkClosureAndJoinPoint};
            aspectOf.aroundDebouncedOnClick(new ShowPrivacyHintClosure(objArr).linkClosureAndJoinPoint(69648));
        }

        /**
         * The dialog is not cancelable, so back and outside taps do nothing; its one button only
         * dismisses it, which returns the user to the consent screen. The finally block reports to
         * the aspect even if building the dialog throws.
         */
        static final void handleClick(ConsentNoticeClickListener select, View view, JoinPoint linkClosureAndJoinPoint) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(select.activity);
                builder.setMessage("您需要同意《示例用户隐私协议》方可使用本软件")
                        .setPositiveButton("我知道了", new NoticeDismissListener(select))
                        .setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
            } finally {
                ViewClickAspect.getInstance().onClick(linkClosureAndJoinPoint);
            }
        }

        static {
            // Fills joinPointStaticPart when the class is loaded, before any onClick can use it.
            initJoinPoints();
        }

        private static void initJoinPoints() {
            // The aspect sees the file name, type name and position given here as this join
            // point's signature. They are fixed strings, so renaming or moving this class does not
            // change them.
            Factory factory = new Factory("AbsPrivacyDlgActivity.java", ConsentNoticeClickListener.class);
            joinPointStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.iqiyi.privacydialog.AbsPrivacyDlgActivity$1",
                            "android.view.View", "view", "", "void"), 59);
        }

        /**
         * The field has no initializer on purpose: static initializers run in source order, so an
         * "= null" here would run after the static block and wipe the value it set.
         */
        private static JoinPoint.StaticPart joinPointStaticPart;

        /**
         * Holds the outer listener but uses only the dialog it is given.
         */
        static class NoticeDismissListener implements DialogInterface.OnClickListener {
            final ConsentNoticeClickListener listener;

            NoticeDismissListener(ConsentNoticeClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Right button: records consent and closes the screen.
     */
    static class AgreeClickListener implements View.OnClickListener {
        final BaseDialogActivity activity;

        AgreeClickListener(BaseDialogActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The same pattern as the left button, with ConfirmClosure, whose casts expect the
            // same state order.
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            ViewClickAspect aspectOf = ViewClickAspect.getInstance();
            Object[] objArr = new Object[]{this, v, linkClosureAndJoinPoint};
            aspectOf.aroundDebouncedOnClick(new ConfirmClosure(objArr).linkClosureAndJoinPoint(69648));
        }

        /**
         * The consent flag is written first and the version second, both before onAgree, so
         * onAgree and anything it starts already see consent as stored. finish comes last.
         */
        static final void handleClick(AgreeClickListener select, View view, JoinPoint linkClosureAndJoinPoint) {
            try {
                SPKit.getInstance().getSettingSharedPrefs().putBoolean("BOOL_RIGHT_TO_KONW", true);
                // Stores the version read by PrivacyConsentHelper.checkAndShow, so that version counts as
                // accepted next time. It is 0 if checkAndShow did not read it in this process.
                SPKit.getInstance().getSettingSharedPrefs().putInt("INT_PRIVACY_LOCAL_BIG_VERSION", PrivacyConsentHelper.bigVersion);
                select.activity.onAgree();
                select.activity.finish();
            } finally {
                ViewClickAspect.getInstance().onClick(linkClosureAndJoinPoint);
            }
        }

        static {
            initJoinPoints();
        }

        /**
         * As for the left button, these fixed strings are what the aspect reports for this join
         * point.
         */
        private static void initJoinPoints() {
            Factory factory = new Factory("AbsPrivacyDlgActivity.java", AgreeClickListener.class);
            joinPointStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.iqiyi.privacydialog.AbsPrivacyDlgActivity$2",
                            "android.view.View", "view", "", "void"), 76);
        }

        private static JoinPoint.StaticPart joinPointStaticPart;
    }
}
