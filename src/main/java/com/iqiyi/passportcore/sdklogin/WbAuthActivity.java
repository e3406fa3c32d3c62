/*
 * Starts a Weibo single sign-on as soon as the activity is created and reports the result to
 * LoginSessionHolder. startLogin installs the SDK with the app key, redirect URL and scope list,
 * then starts client SSO through an SsoHandler with a WbAuthLoginListener. onActivityResult hands
 * each activity result to that handler so it can call the listener. Success reports the token's
 * Bundle; failure or cancel reports null; every path then finishes the activity.
 */
package com.iqiyi.passportcore.sdklogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WbAuthActivity extends Activity {
    SsoHandler ssoHandler;

    void startLogin() {
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write"));
        ssoHandler = new SsoHandler(this);
        ssoHandler.authorizeClientSso(new WbAuthLoginListener());
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Skips forwarding when startLogin has not yet created the handler.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(reqCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLogin();
    }

    private class WbAuthLoginListener implements WbAuthListener {
        WbAuthActivity activity = WbAuthActivity.this;

        @Override
        public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
            // The token's Bundle is reported with the SDK's own keys, unlike the QQ activities,
            // which build their Bundles by hand.
            Bundle localBundle = oauth2AccessToken.getBundle();

            LoginSessionHolder.report(localBundle);
            activity.finish();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            LoginSessionHolder.report(null);
            activity.finish();
        }

        @Override
        public void cancel() {
            LoginSessionHolder.report(null);
            activity.finish();
        }

    }
}
