/*
 * Starts third-party logins and connects their results to the login flow. Each start method builds
 * a LoginCallback that holds the activity through a SoftReference. On success, the callback sends
 * the returned token and profile fields to LoginRequester along with an AuthUiCallback; on cancel
 * or error, it finishes the activity if it is still alive. AuthUiCallback reports errors to the
 * shared listener field and uses openFallbackPage when the user cancels.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.iqiyi.passportsdk.utils.AspectClosure;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ThirdPartyAuth {

    private final String TAG = ThirdPartyAuth.class.getSimpleName();

    /**
     * Created on the first getInstance call and shared after that.
     */
    static ThirdPartyAuth instance;

    public static ThirdPartyAuth getInstance() {
        if (instance == null) {
            instance = new ThirdPartyAuth();
        }
        return instance;
    }

    /**
     * With config mode 1 this goes through the router. Otherwise it opens PhoneAccountActivity with
     * the "wechatfail" rseat and empty rpage and block.
     */
    final void openFallbackPage(Activity activity) {
        AccountConfigManager.AccountConfig config = AccountConfigManager.getInstance().getConfig();
        if (config != null && config.mode == 1) {
            LiteAccountActivity.start(activity, 1);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, org.velreren.android.video.ui.account.PhoneAccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("rpage", "");
            intent.putExtra("block", "");
            intent.putExtra("rseat", "wechatfail");
            activity.startActivity(intent);
        }
    }

    /**
     * Set by setListener. removeListener clears it only when given the same instance.
     * AuthUiCallback calls onError(null) on it.
     */
    LoginCallback listener;

    LoginCallback createLoginListener(final int authType, final SoftReference<Activity> softReference, final boolean verifyLoginResult, final boolean requestCodeFromContext, final LoginParams requestParams) {
        return new LoginCallback() {

            @Override
            public void onSuccess(String platform, HashMap<String, Object> resultMap) {
                // When requestCodeFromContext is true, success does nothing here, so no login
                // request is sent. Only startAuthWithContext passes true.
                if (!requestCodeFromContext) {
                    // Reads unionid, nickname, token and headimgurl from the result map, casting
                    // each to String, and passes an empty string in the fifth position.
                    LoginRequester.requestLogin(authType, (String) resultMap.get("unionid"),
                            (String) resultMap.get("nickname"),
                            (String) resultMap.get("token"), "",
                            (String) resultMap.get("headimgurl"), createAuthCallback(authType, softReference, verifyLoginResult, requestParams));
                }
            }

            @Override
            public void onCancel() {
                // The activity may have been collected or may already be finishing; finish is
                // called only on a live one.
                if (softReference != null && softReference.get() != null && !softReference.get().isFinishing()) {
                    softReference.get().finish();
                }
            }

            @Override
            public void onError(Throwable error) {
                if (softReference != null && softReference.get() != null && !softReference.get().isFinishing()) {
                    if (error.getMessage() != null) {
                        showToast(softReference.get(), error.getMessage(), Toast.LENGTH_SHORT);
                    }
                    softReference.get().finish();
                }
            }
        };
    }

    public AuthUiCallbackApi createAuthCallback(final int authType, final SoftReference<Activity> softReference, final boolean verifyLoginResult, LoginParams params) {
        BaseLoginActivity activity = null;
        // Only a BaseLoginActivity is passed on. Any other activity, or a collected one, leaves
        // AuthUiCallback with null, so its handlers fall back to the listener.
        if (softReference.get() instanceof BaseLoginActivity) {
            activity = (BaseLoginActivity) softReference.get();
        }
        return new AuthUiCallback(this, activity, authType);
    }

    public void startDefaultAuth(Activity activity) {
        // Each start method passes its own authType (4 here, 29 and 2 below), which AuthUiCallback
        // stores as the login type on success.
        QqLogin.getInstance(activity).login(createLoginListener(4, new SoftReference<Activity>(activity), false, false, null));
    }

    void showToast(final Activity activity, final CharSequence msg, final int duration) {
        // Posts to the UI thread, so this can be called from any thread; exceptions from showing
        // the toast are printed and swallowed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AspectClosure.showToast(activity, String.valueOf(msg));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setListener(LoginCallback listener) {
        this.listener = listener;
    }

    public void startAuthWithContext(Activity activity) {
        // Uses the application context and passes requestCodeFromContext as true, so onSuccess
        // sends no login request.
        new WechatLogin(activity.getApplicationContext()).login(createLoginListener(29, new SoftReference<Activity>(activity), false, true, null));
    }

    public void removeListener(LoginCallback listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startAuthWithRequestCode(Activity activity) {
        WeiboLogin.getInstance(activity).login(createLoginListener(2, new SoftReference<Activity>(activity), false, false, null));
    }
}
