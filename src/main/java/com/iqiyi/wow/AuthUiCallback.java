/*
 * Turns the results of a third-party login into UI on a login activity: the loading bar, dialogs,
 * page navigation and finishing the activity. Every handler except showLoading and onLoginSuccess
 * first checks for a null activity and, if it is null, only reports an error to the owner's
 * listener. The owner passes null whenever the caller's activity is not a BaseLoginActivity. The
 * failure dialog wires its two buttons to CancelClickListener and OkClickListener, which reach
 * back through this object to the owner and the activity.
 */
package com.iqiyi.wow;

import android.os.Bundle;

import org.velreren.android.video.ui.account.R;
import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AuthUiCallback implements AuthUiCallbackApi {

    final BaseLoginActivity activity;
    final int authType;
    final ThirdPartyAuth owner;

    /**
     * authType is kept only so onLoginSuccess can store it as the session's login type and log it.
     */
    AuthUiCallback(ThirdPartyAuth owner, BaseLoginActivity activity, int authType) {
        this.owner = owner;
        this.activity = activity;
        this.authType = authType;
    }

    @Override
    public void showLoading() {
        if (null != activity) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        }
    }

    @Override
    public void onLoginFailed(String msg) {
        if (null == activity) {
            if (null != owner.listener) {
                owner.listener.onError(null);
            }
            return;
        }
        // Clears the loading bar from showLoading before the confirm dialog appears. In that
        // dialog, cancel opens the owner's fallback page and OK moves on to another page and
        // finishes the activity.
        activity.dismissLoadingBar();
        DialogUtils.showConfirmDialog(activity, msg, activity.getString(R.string.psdk_btn_cancel), new CancelClickListener(this), activity.getString(R.string.psdk_btn_OK), new OkClickListener(this));
        LoginPingbackSender.sendEvent("accguard_unprodevlogin");
    }

    @Override
    public void onLoginError(String code, String msg) {
        if (null == activity) {
            if (null != owner.listener) {
                owner.listener.onError(null);
            }
            return;
        }
        // Unlike onLoginFailed, this leaves any loading bar in place and sends no pingback.
        DialogUtils.showErrorDialog(activity, msg, null);
    }

    @Override
    public void onLoginSuccess() {
        if (null != activity) {
            activity.dismissLoadingBar();
        }
        // The login type, step log and pingback are recorded even when activity is null; only the
        // UI steps are guarded.
        UserSession.setLoginType(authType);
        LoginStepLog.log(String.valueOf(authType));
        LoginPingbackSender.sendEvent("other_login");
        // Reaches page 3 only when the status is not 1 and the reporter allows it; activity is
        // passed as is, even when it is null.
        if (UserSession.getLoginStatus() != 1 && LoginStepReporter.shouldReport()) {
            LoginStepReporter.navigateTo(activity, 3, false, -1);
        }

        if (null != activity) {
            activity.finish();
        }
    }

    @Override
    public void onBindAccount(String uid, String uname) {
        if (null == activity) {
            if (null != owner.listener) {
                owner.listener.onError(null);
            }
            return;
        }
        DialogUtils.showBindAccountDialog(activity);
    }

    @Override
    public void onCancel() {
        if (null == activity) {
            if (null != owner.listener) {
                owner.listener.onError(null);
            }
            return;
        }
        activity.dismissLoadingBar();
        // Opens the fallback login page, then notifies the listener with a null error, then
        // finishes. The new page is started before this activity closes.
        owner.openFallbackPage(activity);
        if (null != owner.listener) {
            owner.listener.onError(null);
        }
        activity.finish();
    }

    @Override
    public void onAccountFrozen() {
        if (null == activity) {
            if (null != owner.listener) {
                owner.listener.onError(null);
            }
            return;
        }
        activity.dismissLoadingBar();
        LoginStepReporter.navigateTo(activity, 9, false, -1);
        activity.finish();
    }

    @Override
    public void onSetPrimaryDevice() {
        if (null == activity) {
            if (null != owner.listener) {
                owner.listener.onError(null);
            }
            return;
        }
        Bundle bundle = new Bundle();
        //跳转去验证H5
        bundle.putBoolean("isSetPrimaryDevice", false);
        // Unlike the other navigating handlers, this neither dismisses the loading bar nor
        // finishes the activity.
        LoginStepReporter.navigateTo(activity, org.velreren.android.video.ui.account.PassportPage.VERIFY_DEVICE_H5.ordinal(), bundle, false, -1);
    }

    @Override
    public void onVerifyFailed() {
        if (null == activity) {
            if (null != owner.listener) {
                owner.listener.onError(null);
            }
            return;
        }
        activity.dismissLoadingBar();
        LoginStepReporter.navigateTo(activity, 16, false, -1);
        activity.finish();
    }

    /**
     * Cancel button of the login-failure dialog. A click is handed to ViewClickAspect's debounced
     * around advice, which may proceed into onCancelClick through AuthCancelClickClosure.
     */
    static class CancelClickListener implements View.OnClickListener {

        final AuthUiCallback authCallback;

        CancelClickListener(AuthUiCallback authCallback) {
            this.authCallback = authCallback;
        }

        @Override
        public void onClick(View v) {
            final JoinPoint joinPoint = Factory.makeJP(JOIN_POINT, this, this, v);
            final ViewClickAspect aspect = ViewClickAspect.getInstance();
            // The closure reads this array by position: listener, view, join point. The order must
            // match AuthCancelClickClosure.run.
            Object[] state = {this, v, joinPoint};
            // The closure is linked to the join point before the aspect receives it; whether the
            // body runs is decided by the aspect.
            aspect.aroundDebouncedOnClick(new AuthCancelClickClosure(state).linkClosureAndJoinPoint(69648));
        }

        /**
         * Holds the real cancel behaviour: sends the event and opens the owner's fallback page for
         * the stored activity. The finally block tells the aspect about the click even if either
         * step throws.
         */
        final static void onCancelClick(CancelClickListener instance, final View v, JoinPoint joinPoint) {
            try {
                LoginPingbackSender.sendEvent("accguard_unprodevlogin_cancel", "accguard_unprodevlogin");
                instance.authCallback.owner.openFallbackPage(instance.authCallback.activity);
            } finally {
                ViewClickAspect.getInstance().onClick(joinPoint);
            }
        }

        /**
         * Static description of onClick, built once when the class loads and reused for every
         * click's join point.
         */
        private static JoinPoint.StaticPart JOIN_POINT = null;

        static {
            initJoinPoint();
        }

        private static void initJoinPoint() {
            // Describes a public void onClick(View v) method execution for the aspect's metadata;
            // the class name in this signature differs from CancelClickListener.
            final Factory factory = new Factory("ThirdPartyAuthPlugin.java", CancelClickListener.class);
            JOIN_POINT = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.iqiyi.passportcore.thirdpart.ThirdPartyAuthPlugin$2$1",
                            "android.view.View", "v", "", "void"),
                    193);
        }
    }
}
