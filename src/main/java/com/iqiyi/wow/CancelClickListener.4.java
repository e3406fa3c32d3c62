package com.iqiyi.wow;

import android.view.View;

/**
 * Cancel button of the failed-login dialog. Clicks go through
 * ViewClickAspect.aroundDebouncedOnClick before onCancelClick runs.
 */
class CancelClickListener implements View.OnClickListener {

    final AuthUiCallback authCallback;

    CancelClickListener(AuthUiCallback authCallback) {
        this.authCallback = authCallback;
    }

    @Override
    public void onClick(View v) {
        final JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(JOIN_POINT, this, this, v);
        final ViewClickAspect aspect = ViewClickAspect.getInstance();
        // The closure reads this array by position: listener, view, join point. The order must
        // match CancelClickClosure3.run.
        Object[] state = {this, v, joinPoint};
        aspect.aroundDebouncedOnClick(new CancelClickClosure3(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * The finally block reports the click to the aspect even if the event or the fallback page
     * throws.
     */
    final static void onCancelClick(CancelClickListener instance, final View v, JoinPoint joinPoint) {
        try {
            PingbackSender2.sendEvent("accguard_unprodevlogin_cancel", "accguard_unprodevlogin");
            instance.authCallback.owner.openFallbackPage(instance.authCallback.activity);
        } finally {
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    /**
     * Built once in the static initializer and shared by all instances.
     */
    private static JoinPoint.StaticPart JOIN_POINT = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        final JoinPointFactory factory = new JoinPointFactory("ThirdPartyAuthPlugin.java", CancelClickListener.class);
        JOIN_POINT = factory.makeStaticPart("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.passportcore.thirdpart.ThirdPartyAuthPlugin$2$1",
                        "android.view.View", "v", "", "void"),
                193);
    }
}
