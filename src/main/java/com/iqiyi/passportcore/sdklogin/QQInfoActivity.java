/*
 * Logs in to QQ, then uses the new token for a second request, and reports the nickname and avatar
 * URL from its result to LoginSessionHolder. onCreate calls startLogin, which creates the Tencent
 * instance and starts login with a QQInfoLoginListener, and onActivityResult forwards the SDK
 * result to that instance. On a JSON login result the listener stores the access token and openid
 * on tencent, then passes the listener field to an aux instance built from that token. The
 * listener field turns the second result into a Bundle, or null, for report. Every failure, cancel
 * or non-JSON result reports null, and each final path releases SDK resources and finishes the
 * activity.
 */
package com.iqiyi.passportcore.sdklogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.aux;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQInfoActivity extends Activity {
    Tencent tencent;
    /**
     * Handles the second step only; it is reached only through the aux instance created after a
     * successful login, never directly from tencent.login.
     */
    IUiListener listener = new IUiListener() {
        QQInfoActivity activity = QQInfoActivity.this;

        @Override
        public void onCancel() {
            LoginSessionHolder.report(null);
            activity.tencent.releaseResource();
            activity.finish();
        }

        @Override
        public void onComplete(Object arg0) {
            Bundle mBundle;

            // A non-JSON result still reaches report, as null, so the session hears back in every
            // case.
            if (arg0 != null && arg0 instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) arg0;
                mBundle = new Bundle();
                mBundle.putString("nickname", jsonObject.optString("nickname"));
                mBundle.putString("figureurl_qq_2", jsonObject
                        .optString("figureurl_qq_2"));
            } else {
                mBundle = null;
            }
            LoginSessionHolder.report(mBundle);
            activity.tencent.releaseResource();
            activity.finish();
        }

        @Override
        public void onError(UiError arg0) {
            LoginSessionHolder.report(null);
            activity.tencent.releaseResource();
            activity.finish();
        }
    };
    private class QQInfoLoginListener implements IUiListener {
        QQInfoActivity activity = QQInfoActivity.this;

        @Override
        public void onComplete(Object obj) {
            if (obj != null && obj instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) obj;
                // Token and openid must be set before getQQToken is read below, so the aux
                // instance carries this login's credentials.
                activity.tencent.setAccessToken(jsonObject
                        .optString("access_token"), ""+jsonObject
                        .optString("expires_in"));
                activity.tencent.setOpenId(jsonObject.optString("openid"));

                // fetch the user's profile with the obtained token; the result goes to listener
                aux mInfo = new aux(activity, activity.tencent.getQQToken());
                mInfo.a(activity.listener);
            } else {
                // Only this branch ends the activity; the success branch keeps it open until the
                // listener field finishes it.
                LoginSessionHolder.report(null);
                activity.tencent.releaseResource();
                activity.finish();
            }
        }

        @Override
        public void onError(UiError arg0) {
            LoginSessionHolder.report(null);
            activity.tencent.releaseResource();
            activity.finish();
        }

        @Override
        public void onCancel() {
            LoginSessionHolder.report(null);
            activity.tencent.releaseResource();
            activity.finish();
        }
    }

    public void startLogin() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        tencent.login(this, "all", new QQInfoLoginListener());
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        tencent.onActivityResult(reqCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLogin();
    }
}
