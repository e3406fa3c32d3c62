/*
 * OK button of the login-failure dialog. A click goes through ViewClickAspect's debounced around
 * advice with an OkClickClosure. When that advice proceeds, onOkClick sends the event, navigates
 * to page 12 from the callback's activity and finishes it.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OkClickListener implements View.OnClickListener {

    final AuthUiCallback authCallback;

    OkClickListener(AuthUiCallback authCallback) {
        this.authCallback = authCallback;
    }

    @Override
    public void onClick(View v) {
        final JoinPoint joinPoint = Factory.makeJP(JOIN_POINT, this, this, v);
        final ViewClickAspect aspect = ViewClickAspect.getInstance();
        // The closure reads this array by position, so the order listener, view, join point must
        // match the casts in OkClickClosure.run.
        Object[] state = {this, v, joinPoint};
        aspect.aroundDebouncedOnClick(new OkClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    final static void onOkClick(OkClickListener instance, final View v, JoinPoint joinPoint) {
        try {
            LoginPingbackSender.sendEvent("accguard_unprodevlogin_ok", "accguard_unprodevlogin");
            LoginStepReporter.navigateTo(instance.authCallback.activity, 12, false, -1);
            // The activity is not null-checked. In the code shown, this listener is created only
            // after onLoginFailed has seen a non-null activity.
            instance.authCallback.activity.finish();
        } finally {
            // This is in finally, so the aspect hears of the click even when navigation throws.
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    private static JoinPoint.StaticPart JOIN_POINT = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        final Factory factory = new Factory("ThirdPartyAuthPlugin.java", OkClickListener.class);
        JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.passportcore.thirdpart.ThirdPartyAuthPlugin$2$2",
                        "android.view.View", "v", "", "void"),
                198);
    }
}
