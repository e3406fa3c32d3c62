/*
 * Starts a QQ login through the Tencent SDK as soon as the activity is created and passes the
 * outcome to LoginSessionHolder. onCreate calls startLogin, which builds the Tencent instance and
 * starts login with a QQAuthLoginListener. The SDK's result comes back through onActivityResult,
 * which forwards it to that same instance so the listener fires. A JSON result sends openid,
 * access token and expiry to LoginSessionHolder.report. Error, cancel or a non-JSON result gives
 * null to the holder's callback, if there is one. Every listener method then releases the SDK
 * resources and finishes the activity.
 */
package com.iqiyi.passportcore.sdklogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQAuthActivity extends Activity {
    Tencent tencent;

    public void startLogin() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        tencent.login(this, "all", new QQAuthLoginListener());
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // tencent is set only in startLogin, so this relies on onCreate having run first.
        tencent.onActivityResult(reqCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLogin();
    }
    private class QQAuthLoginListener implements IUiListener {
        QQAuthActivity activity = QQAuthActivity.this;

        @Override
        public void onComplete(Object obj) {
            Bundle mBundle;
            if (obj != null && obj instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject)obj;
                mBundle = new Bundle();
                // The QQ openid is stored under the key uid, and optString turns a missing field
                // into an empty string rather than null.
                mBundle.putString("uid", jsonObject.optString("openid"));
                mBundle.putString("access_token", jsonObject.optString("access_token"));
                mBundle.putString("expires_in", jsonObject.optString("expires_in"));
                LoginSessionHolder.report(mBundle);
            } else if (LoginSessionHolder.get() != null && LoginSessionHolder.get().callback != null) {
                LoginSessionHolder.get().callback.onResult(null);
            }

            activity.tencent.releaseResource();
            activity.finish();
        }

        @Override
        public void onError(UiError arg0) {
            if (LoginSessionHolder.get() != null && LoginSessionHolder.get().callback != null) {
                LoginSessionHolder.get().callback.onResult(null);
            }
            activity.tencent.releaseResource();
            activity.finish();
        }

        @Override
        public void onCancel() {
            if (LoginSessionHolder.get() != null && LoginSessionHolder.get().callback != null) {
                LoginSessionHolder.get().callback.onResult(null);
            }
            activity.tencent.releaseResource();
            activity.finish();
        }
    }
}
