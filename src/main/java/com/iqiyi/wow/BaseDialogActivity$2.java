package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.spkit.SPKit;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Right-button listener: it stores consent, calls onAgree, then closes the screen.
 */
class BaseDialogActivity$2 implements View.OnClickListener {
    final BaseDialogActivity activity;

    BaseDialogActivity$2(BaseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
        ViewClickAspect aspectOf = ViewClickAspect.getInstance();
        Object[] objArr = new Object[]{this, v, linkClosureAndJoinPoint};
        aspectOf.aroundDebouncedOnClick(new ConfirmClosure(objArr).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(BaseDialogActivity$2 select, View view, JoinPoint linkClosureAndJoinPoint) {
        try {
            // Both values are written before onAgree, so consent persists even if onAgree throws.
            // In that case finish is skipped.
            SPKit.getInstance().getSettingSharedPrefs().putBoolean("BOOL_RIGHT_TO_KONW", true);
            // Stores the version read by PrivacyConsentHelper.checkAndShow, so that version counts as
            // accepted next time. It is 0 if checkAndShow did not read it in this process.
            SPKit.getInstance().getSettingSharedPrefs().putInt("INT_PRIVACY_LOCAL_BIG_VERSION", PrivacyConsentHelper.bigVersion);
            select.activity.onAgree();
            select.activity.finish();
        } finally {
            ViewClickAspect.getInstance().onClick(linkClosureAndJoinPoint);
        }
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AbsPrivacyDlgActivity.java", BaseDialogActivity$2.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.privacydialog.AbsPrivacyDlgActivity$2",
                        "android.view.View", "view", "", "void"), 76);
    }

    private static JoinPoint.StaticPart joinPointStaticPart;
}
