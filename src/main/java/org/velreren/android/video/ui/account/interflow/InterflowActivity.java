/*
 * Offers login with the account signed in to another app, shown as a bottom-anchored, dialog-style
 * page. On each resume it queries that app's login state and rebinds the login button. If a user
 * is signed in there, an auth token is requested and exchanged through InterflowApi.loginByToken.
 * If not, a freshly generated loginKey goes out with an auth request to that app, and the reply
 * arrives in onNewIntent, where it is decoded with the same key. loginKey is saved across activity
 * recreation, and a failed launch or an undecodable reply falls back to handleOtherLogin.
 */
package org.velreren.android.video.ui.account.interflow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iqiyi.passportsdk.callback.RequestCallback;
import com.iqiyi.passportsdk.common.callback.ObjectCallback;
import com.iqiyi.passportsdk.interflow.InterflowHelper;
import com.iqiyi.passportsdk.interflow.api.InterflowApi;
import com.iqiyi.passportsdk.interflow.callback.AuthTokenCallback;
import com.iqiyi.passportsdk.interflow.callback.IqiyiLoginInfoCallback;
import com.iqiyi.passportsdk.interflow.core.InterflowObj;
import com.iqiyi.passportsdk.interflow.util.InterflowKeyHelper;
import com.iqiyi.passportsdk.utils.AspectClosure;
import com.iqiyi.psdk.base.login.LoginFlow;
import com.iqiyi.psdk.base.utils.LastLoginRecorder;
import com.iqiyi.psdk.base.utils.PsdkLog;
import com.iqiyi.psdk.base.utils.PsdkPingback;
import com.iqiyi.psdk.base.utils.PsdkUtils;
import com.iqiyi.psdk.baseui.R;
import com.iqiyi.pui.widget.ViewHelper;
import com.iqiyi.router.LoginPageLauncher;

import java.lang.ref.WeakReference;

import org.velreren.android.video.ui.account.base.BaseAccountFragmentActivity;

import psdk.v.PDV;

public class InterflowActivity extends BaseAccountFragmentActivity {

    public static String TAG = "InterflowActivity";

    /**
     * onNewIntent compares parseToken's result against this value; a match sends the user to
     * another login.
     */
    public static String TOKEN_FAILED_RESULT = "TOKEN_FAILED";

    public static String SKIP_INTERFLOW_KEY = "skipInterflow";

    /**
     * Extra that startForOtherLogin sets to 1; handleOtherLogin then only closes this page instead
     * of opening another login page.
     */
    public static String OTHER_LOGIN_FINISH_KEY = "otherLoginFinish";

    /**
     * Key generated for each external login request and needed to decode its reply. It stays 0
     * until a request is made, and onNewIntent ignores intents until it is positive.
     */
    long loginKey;

    TextView nameView;
    TextView loginButton;
    PDV logoView;
    public interface ResultCallback {
        public void onResult(boolean success);
    }

    /**
     * Opens this page and copies over every extra of the caller's intent, so flags such as
     * "otherLogin" reach handleOtherLogin. A null activity is ignored.
     */
    public static void startInterflow(Activity activity) {
        if (activity != null) {
            Intent i = new Intent(activity, InterflowActivity.class);
            if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
                i.putExtras(activity.getIntent().getExtras());
            }
            activity.startActivity(i);
        }
    }

    /**
     * Runs the helper's silent login: on success this page is opened, and on failure the data is
     * only logged.
     */
    public static void silentLogin(final Activity activity, boolean showUi) {
        if (activity == null) {
            PsdkLog.log(TAG, "silentLogin activity null");
            return;
        }
        InterflowHelper.silentLogin(activity, showUi, new ObjectCallback() {
            @Override
            public void onFail(Object data) {
                PsdkLog.log(TAG, String.valueOf(data));
            }

            public void onLoginToken(String token) {
                startInterflow(activity);
            }

            @Override
            public void onSuccess(Object data) {
                onLoginToken((String) data);
            }
        });
    }

    /**
     * Same as startInterflow, but marks the intent so that choosing another login only closes this
     * page.
     */
    public static void startForOtherLogin(BaseAccountFragmentActivity activity) {
        if (activity != null) {
            Intent i = new Intent(activity, InterflowActivity.class);
            if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
                i.putExtras(activity.getIntent().getExtras());
            }
            i.putExtra(OTHER_LOGIN_FINISH_KEY, 1);
            activity.startActivity(i);
        }
    }

    public static void trySilentLogin(Activity activity) {
        silentLogin(activity, true);
    }

    /**
     * Anchors the window to the bottom at full width, with a transparent background, no decor
     * padding and a 0.2 dim behind it. It is called after setContentView in initViews.
     */
    void setupWindow() {
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        WindowManager.LayoutParams windowParams = w.getAttributes();
        //使对话框底部显示
        windowParams.gravity = Gravity.BOTTOM;
        //设置对话框占满屏幕宽度
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口背景为透明
        w.setBackgroundDrawable(new ColorDrawable(0x00000000));
        lp.dimAmount = 0.2f;
        w.getDecorView().setPadding(0, 0, 0, 0);
        //修改默认属性
        w.setAttributes(lp);
    }

    /**
     * Callers show the loading bar before calling. On success the page closes, then a local
     * BRORDCAST_INTERFLOW_LOGIN_SUCCESS broadcast is sent and auth is recorded as the last login
     * method. Failures dismiss the loading bar and show a toast, leaving the page open.
     */
    void loginWithToken(String token) {
        final InterflowActivity interflow = this;
        InterflowApi.loginByToken(token, new RequestCallback() {
            @Override
            public void onSuccess() {
                PsdkPingback.send("sso_login_ok");
                interflow.dismissLoadingBar();
                interflow.finish();
                Intent intent = new Intent("BRORDCAST_INTERFLOW_LOGIN_SUCCESS");
                LocalBroadcastManager.getInstance(interflow).sendBroadcast(intent);
                LastLoginRecorder.record("login_last_by_auth");
            }

            @Override
            public void onFailed(String code, String msg) {
                interflow.dismissLoadingBar();
                AspectClosure.showToast(interflow, interflow.getString(R.string.psdk_login_failure));
            }

            @Override
            public void onNetworkError() {
                interflow.dismissLoadingBar();
                AspectClosure.showToast(interflow, interflow.getString(R.string.psdk_net_err));
            }
        });
    }

    /**
     * Runs after each info query, so the button's listener is replaced on every resume. An empty
     * avatar URL keeps the current logo.
     */
    void updateLoginState(boolean loggedIn, String name, String url) {
        final InterflowActivity interflow = this;
        if (loggedIn) {
            if (!PsdkUtils.isEmpty(url)) {
                logoView.setImageURI(url);
            }
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(name);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PsdkPingback.click("sso_login_btn", interflow.getRpage());
                    interflow.loginWithAuthorization();
                }
            });
        } else {
            logoView.setImageResource(R.drawable.psdk_icon_interflow);
            nameView.setVisibility(View.GONE);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PsdkPingback.click("sso_login_btn", interflow.getRpage());
                    interflow.launchIqiyiLogin();
                }
            });
        }
    }

    /**
     * Cancel closes directly and "other" goes through handleOtherLogin. The login button has no
     * listener until updateLoginState runs.
     */
    void initViews() {
        setContentView(R.layout.psdk_interflow);
        setupWindow();
        final InterflowActivity interflow = this;
        nameView = (TextView) findViewById(R.id.tv_interflow_name);
        loginButton = (TextView) findViewById(R.id.tv_btn1);
        logoView = (PDV) findViewById(R.id.iv_icon_logo);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interflow.finish();
            }
        });
        findViewById(R.id.tv_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interflow.handleOtherLogin();
            }
        });
        ViewHelper.setupPage(this);
    }

    void fetchLoginInfo() {
        PsdkLog.log(TAG, "try to getIqiyiLoginInfo");
        InterflowHelper.getIqiyiLoginInfo(new LoginInfoCallback(this));
    }

    /**
     * The new key is stored before the request so onNewIntent can decode the reply. If starting
     * the auth throws, the user is sent to another login instead.
     */
    void launchIqiyiLogin() {
        loginKey = InterflowKeyHelper.generateKey();
        try {
            InterflowHelper.startIqiyiAuth(this, loginKey);
        } catch (Exception e) {
            PsdkLog.log(TAG, "iqiyi version < 9.6.5");
            handleOtherLogin();
        }
    }

    /**
     * Unless the page was started through startForOtherLogin, it opens the other-login page when
     * the "otherLogin" extra is 1 and the default login page otherwise. The page is closed in
     * every case.
     */
    void handleOtherLogin() {
        int finish = PsdkUtils.getIntExtra(getIntent(), OTHER_LOGIN_FINISH_KEY, 0);
        if (finish != 1) {
            int remindVip = PsdkUtils.getIntExtra(getIntent(), "otherLogin", 0);
            if (remindVip == 1) {
                LoginPageLauncher.getInstance().startOtherLogin((Activity) this);
            } else {
                LoginPageLauncher.getInstance().startDefaultLogin(this);
            }
        }
        finish();
    }

    /**
     * Holds the activity weakly, so an answer that arrives after the page is gone is dropped
     * instead of touching its views. A failed query shows the logged-out state.
     */
    private static class LoginInfoCallback implements IqiyiLoginInfoCallback {

        WeakReference<InterflowActivity> activityRef;

        public LoginInfoCallback(InterflowActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGetUserInfo(Bundle b) {
            PsdkLog.log(TAG, "onGetIqiyiUserInfo success");
            // Missing keys read as false and null, which gives the logged-out state.
            boolean isLogin = b.getBoolean("KEY_INFO_ISLOGIN");
            String name = b.getString("KEY_INFO_UNAME");
            String url = b.getString("KEY_INFO_UICON");
            InterflowActivity activity = activityRef.get();
            if (activity != null) {
                activity.updateLoginState(isLogin, name, url);
            }
        }

        @Override
        public void onFail() {
            PsdkLog.log(TAG, "getIqiyiLoginInfo onFail");
            InterflowActivity activity = activityRef.get();
            if (activity != null) {
                activity.updateLoginState(false, null, null);
            }

        }

    }


    /**
     * Like launchIqiyiLogin, but starts the login request with an empty third argument and has no
     * exception fallback.
     */
    void startInterflowLogin() {
        loginKey = InterflowKeyHelper.generateKey();
        InterflowHelper.startIqiyiLogin(this, loginKey, "");
    }

    /**
     * Every close in this class goes through the base class's finish(int, int) with both values 0.
     */
    @Override
    public void finish() {
        super.finish(0, 0);
    }

    /**
     * Used when the user is already signed in to the other app: gets an auth token and passes it
     * to loginWithToken, which dismisses the loading bar when its own result arrives.
     */
    void loginWithAuthorization() {
        showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        final InterflowActivity interflow = this;
        InterflowHelper.requestAuthToken(new AuthTokenCallback() {
            @Override
            public void onFail() {
                interflow.dismissLoadingBar();
                AspectClosure.showToast(interflow, interflow.getString(R.string.psdk_auth_err));
            }

            @Override
            public void onGetToken(String token) {
                interflow.loginWithToken(token);
            }
        });
    }

    @Override
    public String getRpage() {
        return "sso_login";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PsdkUtils.setupActivity(this);
        LoginFlow.getInstance().setCurrentPage("InterflowActivity");
        // Restores the key so a reply that arrives after recreation can still be decoded.
        if (savedInstanceState != null) {
            loginKey = savedInstanceState.getLong("iqiyiLoginKey");
        }
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PsdkPingback.click("psprt_back", getRpage());
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replies from the external app arrive as new intents to this page. An intent without an
     * InterflowObj, or with an empty token, is ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (loginKey > 0) {
            InterflowObj interflowObj = (InterflowObj) PsdkUtils.getExtra(intent, "EXTRA_INTERFLOW_OBJ");
            if (interflowObj != null && !TextUtils.isEmpty(interflowObj.interflowToken)) {
                String token = InterflowKeyHelper.parseToken(interflowObj.interflowToken, loginKey);
                // A failed decode sends the user to another login; otherwise the decoded token is
                // used to log in.
                if (InterflowActivity.TOKEN_FAILED_RESULT.equals(token)) {
                    PsdkLog.log(TAG, "InterflowTransferActivity.TOKEN_FAILED");
                    handleOtherLogin();
                } else {
                    showLoginLoadingBar(getString(R.string.psdk_loading_wait));
                    loginWithToken(token);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queried again on each resume, so the page reflects a login made in the other app in the
        // meantime.
        fetchLoginInfo();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the key for the restore in onCreate.
        savedInstanceState.putLong("iqiyiLoginKey", loginKey);
    }


}
