// Stand-in for the Weibo SDK (com.sina.weibo.sdk, the old 4.x API), which no registry here serves in the
// version the code calls. Client SSO opens the Weibo app's authorization page for a result, as the
// SDK does; the activity hands the result back through authorizeCallBack: when the Weibo user
// approved, the listener gets that user's uid and a new access token for the installed app key,
// else a cancel.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.math.BigInteger;
import java.security.SecureRandom;

public class SsoHandler {
    /** The request code of the Weibo app's authorization page (the SDK's REQUEST_CODE_SSO_AUTH). */
    public static final int REQUEST_CODE_SSO_AUTH = 32973;
    /** The Weibo app's authorization page that client SSO opens. */
    public static final String ACTION_AUTHORIZE = "com.sina.weibo.remotessoservice";

    /** The Weibo user signed in to the Weibo app on this device, who authorizes a sign-in. */
    public static String weiboUser = "weibo-user";

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    /** Opens the Weibo app's authorization page for the app key that WbSdk was installed with. */
    public void authorizeClientSso(WbAuthListener listener) {
        this.listener = listener;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE)
                .putExtra("appKey", WbSdk.getAuthInfo().getAppKey())
                .putExtra("scope", WbSdk.getAuthInfo().getScope()), REQUEST_CODE_SSO_AUTH);
    }

    /**
     * The Weibo app's answer: approved (RESULT_OK), the user's uid (the same each time) with a new
     * token good for 30 days; backed out, a cancel.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (listener == null || requestCode != REQUEST_CODE_SSO_AUTH) {
            return;
        }
        WbAuthListener answered = listener;
        listener = null;
        if (resultCode != Activity.RESULT_OK) {
            answered.cancel();
            return;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(String.valueOf(1000000000L + (weiboUser.hashCode() & 0x7fffffffL)));
        token.setToken("2.00" + new BigInteger(120, new SecureRandom()).toString(36));
        token.setExpiresTime(System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        answered.onSuccess(token);
    }
}
