package com.iqiyi.passportsdk.thirdparty;

import android.app.Activity;

import com.iqiyi.passportcore.bridge.mq.PassportAgentMQPluginImpl;
import com.iqiyi.passportsdk.login.LoginCallback;
import com.iqiyi.psdk.base.login.LoginFlow;
import com.iqiyi.psdk.base.utils.LastLoginRecorder;
import com.iqiyi.wow.PassportCallback;

import java.lang.ref.WeakReference;

/**
 * The sign-in pages' results.
 */
public class LoginPageResults {

    /**
     * Ends a half-screen sign-in page once its page has signed in or changed the user: the one
     * waiting in LoginFlow and the app (its passport callback) hear of it, and the page closes.
     */
    public static class LoginResultHolder {
        /** The passport's own sign-in (by phone), which is none of the platforms' types. */
        public static final int TYPE_PHONE = 0;

        private final WeakReference<Activity> activityRef;

        public LoginResultHolder(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /** A sign-in of the given type, by the way that the next sign-in page offers first. */
        public void onLoginSuccess(int loginType, String way) {
            LastLoginRecorder.record(way);
            LoginCallback waiting = LoginFlow.getInstance().getLoginCallback();
            LoginFlow.getInstance().setLoginCallback(null);
            if (waiting != null) {
                waiting.onSuccess(null);
            }
            PassportCallback app = PassportAgentMQPluginImpl.appCallback();
            if (app != null) {
                app.onLogin(loginType);
            }
            finish();
        }

        /** The signed-in user changed (e.g. a phone was bound). */
        public void onUserChanged() {
            PassportCallback app = PassportAgentMQPluginImpl.appCallback();
            if (app != null) {
                app.onUserChange();
            }
            finish();
        }

        private void finish() {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
