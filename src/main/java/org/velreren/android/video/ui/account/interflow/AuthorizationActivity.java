/*
 * Shows a confirmation page for an AuthorizationCall passed in the launching intent. The call's
 * action value picks the page content, the analytics page name and what OK, Cancel and back do.
 * onCreate fills in the icon and name for each action, or closes at once on unusable input. OK
 * then takes one of three paths: for action 3 an auth token is fetched and handed back through
 * InterflowResponder; for action 4 an access token is taken from storage, refreshed or newly
 * requested, and returned as the activity result; for other actions a result code goes to the
 * passport module, and its token reply is used to log in. Cancel and back send the auth data to
 * the module before closing.
 */
package org.velreren.android.video.ui.account.interflow;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.callback.DataRequestCallback;
import com.iqiyi.passportsdk.interflow.InterflowResponder;
import com.iqiyi.passportsdk.interflow.callback.AuthTokenCallback;
import com.iqiyi.passportsdk.interflow.core.CallerInfo;
import com.iqiyi.passportsdk.interflow.util.CallerInfoManager;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.login.LoginData;
import com.iqiyi.passportsdk.login.PassportFlowLauncher;
import com.iqiyi.passportsdk.mdevice.PendingDeviceHolder;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.utils.AspectClosure;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSettings;
import com.iqiyi.psdk.base.storage.SharedPreferencesHelper;
import com.iqiyi.psdk.base.utils.PsdkPingback;
import com.iqiyi.psdk.base.utils.PsdkUtils;
import com.iqiyi.psdk.exui.R;
import com.iqiyi.pui.dialog.PsdkDialogHelper;
import com.iqiyi.pui.widget.PsdkDialog;
import com.iqiyi.pui.widget.ViewHelper;

import org.velreren.android.video.ui.account.base.BaseAccountFragmentActivity;
import org.velreren.android.video.ui.account.extraapi.ExtraApi;
import org.velreren.video.module.icommunication.ModuleManager;

import psdk.v.PDV;
import psdk.v.PTB;

public class AuthorizationActivity extends BaseAccountFragmentActivity implements View.OnClickListener {

    /**
     * Intent extra key under which onCreate looks for the AuthorizationCall; if no
     * AuthorizationCall is found there, the page closes immediately.
     */
    public static String LOGIN_CALL_KEY = "INTENT_LOGINCALL";
    /**
     * Broadcast action used by broadcastWillClose after a successful module login.
     */
    public static String ACTION_AR_BASE = "com.iqiyi.android.ar.base.action";

    // action of the AuthorizationCall this page was opened with
    int action;
    /**
     * The call's data string. sendAuthCookie sends it to the passport module as the auth cookie,
     * and for action 3 onCreate reads the same value as the calling app's package name.
     */
    String authData;

    PDV iconView;
    TextView nameView;

    /**
     * Picks the icon from the pending device info: type 2 gives the TV image and type 3 the PC
     * image, while any other type, or no pending info, gives the phone image. The pending info is
     * cleared after use, so a later call sees null and shows the phone icon.
     */
    void setIconByType() {
        LoginData.DeviceInfo loginCall = PendingDeviceHolder.getInstance().getDeviceInfo();
        if (loginCall != null) {
            int type = loginCall.deviceType;
            if (type == 2) {
                iconView.setImageResource(R.drawable.psdk_login_authorization_tv);
            } else if (type == 3) {
                iconView.setImageResource(R.drawable.psdk_login_authorization_pc);
            } else {
                iconView.setImageResource(R.drawable.psdk_login_authorization_phone);
            }
            PendingDeviceHolder.getInstance().setDeviceInfo(null);
        } else {
            iconView.setImageResource(R.drawable.psdk_login_authorization_phone);
        }
    }

    /**
     * Sends a bean of type 219 with the code under "resultCode". On success the module's data is
     * cast to String and used as a login token, so a reply that is not a String throws
     * ClassCastException.
     */
    void sendResultCode(final int code) {
        Bundle b = new Bundle();
        b.putInt("resultCode", code);
        PassportExBean bean = PassportExBean.obtain(219);
        bean.bundle = b;
        ModuleManager.getInstance().getPassportModule().sendDataToModule(bean,
                new org.velreren.video.module.icommunication.Callback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        String token = (String) data;
                        loginWithToken(token);

                    }

                });
    }

    /**
     * Must run before iconView or nameView are used, and onCreate calls it on every path that
     * keeps the page open. The title-bar back arrow goes through handleBack, while OK and Cancel
     * share onClick.
     */
    void initViews() {
        final AuthorizationActivity activity = this;
        setContentView(R.layout.psdk_authorization);
        PTB ptb = (PTB) findViewById(R.id.phoneTitleLayout);
        ptb.getLeftBackImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.handleBack();
            }
        });
        findViewById(R.id.tv_authorization_ok).setOnClickListener(this);
        findViewById(R.id.tv_authorization_cancel).setOnClickListener(this);
        iconView = (PDV) findViewById(R.id.iv_icon_authorization);
        nameView = (TextView) findViewById(R.id.tv_authorization_name);
        ViewHelper.setupPage(this);
    }

    /**
     * Ends the page with RESULT_OK and the token in the "token" extra. For action 4 this is
     * reached both when a stored token is still valid and when TokenCallback succeeds.
     */
    void finishWithToken(String token) {
        dismissLoadingBar();
        AspectClosure.showToast(this, R.string.psdk_auth_ok);
        Intent i = new Intent();
        i.putExtra("token", token);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Title-bar back: sends the auth cookie, and for action 3 tells the calling app there is no
     * token by sending a null result. It logs a back click for actions 0, 3 and 4, then closes.
     */
    void handleBack() {
        sendAuthCookie();
        if (action == 3) {
            InterflowResponder.sendResult(this, null);
        }
        if (action == 0 || 3 == action) {
            PsdkPingback.click("psprt_back", getRpage());
        } else if (action == 4) {
            PsdkPingback.click("lottery_back", getRpage());
        }
        finish();
    }

    /**
     * Logs in through the passport module with a bean of type 216 holding the token. The loading
     * bar stays up until the module answers.
     */
    void loginWithToken(final String token) {
        final AuthorizationActivity activity = this;
        showLoginLoadingBar(getString(R.string.psdk_loading_login));

        Bundle b = new Bundle();
        b.putString("token", token);
        PassportExBean bean = PassportExBean.obtain(216);
        bean.bundle = b;
        ModuleManager.getInstance().getPassportModule().sendDataToModule(bean,
                new org.velreren.video.module.icommunication.Callback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        // The page may have been closed while the request was pending, so its UI
                        // is not touched in that case.
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingBar();
                        AspectClosure.showToast(activity, R.string.psdk_auth_ok);
                        // The caller gets RESULT_OK with no data, and the will-close broadcast
                        // goes out before the page finishes.
                        activity.setResult(RESULT_OK);
                        activity.broadcastWillClose();
                        activity.finish();
                    }

                    @Override
                    public void onFail(Object data) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingBar();
                        // A String failure payload is shown to the user as the message; any other
                        // payload, including null, is treated as a network failure.
                        if (data instanceof String) {
                            new PsdkDialog.Builder(activity).setMessage((String) data)
                                    .setPositiveButtonRes(R.string.psdk_btn_OK, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                    }).create().setCanceledOnTouchOutside(false);
                        } else {
                            AspectClosure.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                        }

                    }

                });

    }

    /**
     * Chooses the token source from the stored passport prefs. An unexpired, non-empty access
     * token is returned at once, and an unexpired but empty one leads to a new request. An expired
     * token is refreshed if a refresh token is stored; otherwise a new one is requested. The
     * loading bar shown here is dismissed by finishWithToken or TokenCallback.
     */
    void requestAccessToken() {
        showLoginLoadingBar(getString(R.string.psdk_loading_login));
        String refreshToken = SharedPreferencesHelper.getString("passport_refresh_token", "", "com.iqiyi.passportsdk.SharedPreferences");

        if (!isTokenExpired()) {
            String accessToken = SharedPreferencesHelper.getString("passport_access_token", "", "com.iqiyi.passportsdk.SharedPreferences");
            if (!TextUtils.isEmpty(accessToken)) {
                PassportLog.log("AccountBaseActivity", "accessToken is useful ,so return now");
                finishWithToken(accessToken);
                return;
            }
            PassportLog.log("AccountBaseActivity", "accessToken is no use ,so request it");
        } else if (!TextUtils.isEmpty(refreshToken)){
            PassportLog.log("AccountBaseActivity", "refreshToken  is useful ,so refresh it");
            // Returns early so requestNewToken below is not also called.
            refreshToken(refreshToken);
            return;
        } else {
            PassportLog.log("AccountBaseActivity", "request token default");
        }
        requestNewToken();
    }

    void refreshToken(String refreshToken) {
        ExtraApi.refreshToken(refreshToken, new TokenCallback());
    }

    void requestNewToken() {
        ExtraApi.requestToken(new TokenCallback());
    }

    /**
     * Compares the milliseconds elapsed since the token was saved with passport_expires_in, which
     * is stored in seconds. Example: a token saved at 1,000,000 ms with 3600 s counts as expired
     * once the current time exceeds 4,600,000 ms. With nothing stored both values are 0, so any
     * positive current time reads as expired.
     */
    boolean isTokenExpired() {
        boolean value;
        // 过期时间secs
        long expireTime = SharedPreferencesHelper.getLong("passport_expires_in", 0, "com.iqiyi.passportsdk.SharedPreferences");
        // access token保存时间
        long saveTime = SharedPreferencesHelper.getLong("passport_save_time", 0, "com.iqiyi.passportsdk.SharedPreferences");
        // 当前时间
        long curTime = System.currentTimeMillis();
        // token是否过期
        value = curTime - saveTime > expireTime * 1000;
        PassportLog.log("AccountBaseActivity", "value is : " + value);
        return value;
    }

    /**
     * OK path for every action other than 3 and 4; sends RESULT_OK as the result code.
     */
    void sendDefaultResult() {
        sendResultCode(RESULT_OK);
    }

    /**
     * Receives the result of the ExtraApi refresh or request for action 4. Success ends the page
     * with the token; a failure shows the second string in an info dialog, and a network error
     * shows a toast. In both failure cases the page stays open, so OK can be pressed again.
     */
    class TokenCallback implements DataRequestCallback<String> {

        /**
         * The enclosing activity, which each callback updates.
         */
        AuthorizationActivity activity = AuthorizationActivity.this;

        @Override
        public void onNetworkError() {
            activity.dismissLoadingBar();
            AspectClosure.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onFailed(String s1, String s2) {
            activity.dismissLoadingBar();
            PsdkDialogHelper.showInfoDialog(activity, s2, null, null);
        }

        @Override
        public void onSuccess(String token) {
            activity.finishWithToken(token);
        }
    }

    /**
     * Analytics page name for the current action, also used as the rpage of every click pingback
     * here. Actions outside 0, 3 and 4, such as 1 and 2, map to "authorization_login".
     */
    @Override
    public String getRpage() {
        if (action == 0) {
            return "qr_login_confirm";
        } else if (action == 3) {
            return "sso_login";
        } else if (action == 4) {
            return "lottery_accredit";
        } else {
            return "authorization_login";
        }
    }

    /**
     * Sends a global broadcast with ACTION_AR_BASE and action_type set to
     * "action_type_will_close".
     */
    void broadcastWillClose() {
        Intent intent = new Intent(AuthorizationActivity.ACTION_AR_BASE);
        intent.putExtra("action_type", "action_type_will_close");
        sendBroadcast(intent);
    }

    /**
     * OK for action 3: asks InterflowResponder for an auth token, hands it to the calling app and
     * closes. On failure only a toast appears and the page stays open.
     */
    void loginByInterflow() {
        showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        final AuthorizationActivity atv = this;
        InterflowResponder.requestAuthToken(new AuthTokenCallback() {
            @Override
            public void onFail() {
                dismissLoadingBar();
                AspectClosure.showToast(atv, getString(R.string.psdk_auth_err));
            }

            @Override
            public void onGetToken(String token) {
                dismissLoadingBar();
                InterflowResponder.sendResult(atv, token);
                finish();
            }
        });
    }

    /**
     * Sends a bean of type 317 holding authData to the passport module, with no callback. Every
     * cancel and back path calls this before closing.
     */
    void sendAuthCookie() {
        PassportExBean bean = PassportExBean.obtain(317);
        bean.authcookie = authData;
        ModuleManager.getInstance().getPassportModule().sendDataToModule(bean);
    }

    /**
     * Cancel sends the cookie and closes; for action 3 it also sends a null result. OK for action
     * 0 logs a confirm click and then, like actions 1 and 2, reaches sendDefaultResult.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_authorization_cancel) {
            sendAuthCookie();
            if (action == 3) {
                InterflowResponder.sendResult(this, null);
            } else if (action == 0) {
                PsdkPingback.click("psprt_cncl", getRpage());
            }  else if (action == 4){
                PsdkPingback.click("lottery_no", getRpage());
            }
            finish();

        } else if (id == R.id.tv_authorization_ok) {
            if (action == 0) {
                PsdkPingback.click("qr_login_confirm", getRpage());
            }
            if (action == 3) {
                PsdkPingback.click("sso_login_btn", getRpage());
                loginByInterflow();
            } else if (action == 4){
                PsdkPingback.click("lottery_yes", getRpage());
                requestAccessToken();
            } else {
                sendDefaultResult();
            }
        }
    }

    /**
     * Reaches the finish() at the end for a missing or non-AuthorizationCall extra, an action
     * outside 0 to 4, or an action 3 package that is not installed.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PsdkUtils.setupActivity(this);

        Parcelable obj = PassportSettings.getParcelableExtra(getIntent(), LOGIN_CALL_KEY);
        if (obj instanceof AuthorizationCall) {
            AuthorizationCall loginCall = (AuthorizationCall) obj;
            action = loginCall.action;
            authData = loginCall.data;
            if (action == 1) {
                initViews();
                iconView.setImageResource(R.drawable.psdk_login_authorization_phone);
                nameView.setText(R.string.psdk_login_authorization_phoneweb);
                return;
            }
            if (action == 2
                    || action == 0) {
                initViews();
                setIconByType();
                nameView.setText(R.string.psdk_login_authorization_newdevice);
                String msg = loginCall.msg;
                // A non-empty msg is shown in a dialog, and dismissing that dialog closes the
                // page.
                if (msg != null && msg.length() > 0) {
                    final AuthorizationActivity activity = this;
                    PsdkDialogHelper.showInfoDialog(this, msg, null, getString(R.string.psdk_frequent_operation_tip)).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            activity.finish();
                        }
                    });
                }
                return;
            }
            if (action == 3) {
                PackageManager pm = getPackageManager();
                ApplicationInfo applicationInfo = null;
                // For action 3 the call's data names the calling app's package. Its installed
                // label becomes the shown name, and a registered caller icon, if any, replaces the
                // default icon.
                String packageName =  loginCall.data;
                Uri iconUrl = null;
                try {
                    applicationInfo = pm.getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    PassportLog.log("AccountBaseActivity", "getPackageManager().getApplicationInfo:%s", e.getMessage());
                }
                if (applicationInfo != null) {
                    CharSequence appName = applicationInfo.loadLabel(this.getPackageManager());
                    CallerInfo callerInfo = CallerInfoManager.getCallerInfo(packageName);
                    if (callerInfo != null && !TextUtils.isEmpty(callerInfo.icon)) {
                        iconUrl = Uri.parse(callerInfo.icon);
                    }

                    initViews();
                    if (iconUrl != null) {
                        iconView.setImageURI(iconUrl);
                    } else {
                        iconView.setImageResource(R.drawable.psdk_login_authorization_phone);
                    }
                    nameView.setText(appName);
                    return;
                }
            } else if (action == 4) {
                initViews();
                // Action 4 sends its page-show pingback here, once; onStart sends it only for
                // actions 0 and 3.
                PsdkPingback.sendPageShow(getRpage());
                String title = loginCall.title;
                String iconUrl = loginCall.iconUrl;
                if (!TextUtils.isEmpty(title)) {
                    nameView.setText(title);
                }
                if (!TextUtils.isEmpty(iconUrl)) {
                    iconView.setImageURI(Uri.parse(iconUrl));
                } else {
                    iconView.setImageResource(R.drawable.psdk_login_authorization_phone);
                }
                return;
            }
        }
        finish();
    }

    /**
     * Clears the stored authorization call on the flow launcher when the page is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PassportFlowLauncher.getInstance().setAuthorizationCall(null);
    }

    /**
     * The hardware back key mirrors handleBack: the cookie is sent and pingbacks are logged. For
     * action 3 the null result is sent and the key is consumed here; for other actions the key is
     * passed on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendAuthCookie();
            if (action == 0 || 3 == action) {
                PsdkPingback.click("psprt_back", getRpage());
            }
            if (action == 3) {
                InterflowResponder.sendResult(this, null);
                finish();
                return true;
            } else if (action == 4) {
                PsdkPingback.click("lottery_back", getRpage());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the page-show pingback for actions 0 and 3 each time the page starts, so it repeats
     * after returning from the background.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (action == 0 || 3 == action) {
            PsdkPingback.sendPageShow(getRpage());
        }
    }
}
