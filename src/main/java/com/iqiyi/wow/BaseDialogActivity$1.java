package com.iqiyi.wow;

import android.support.v7.app.AlertDialog;
import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Left-button listener: it shows a non-cancelable notice that consent is required.
 */
class BaseDialogActivity$1 implements View.OnClickListener {
    final BaseDialogActivity activity;

    BaseDialogActivity$1(BaseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
        ViewClickAspect aspectOf = ViewClickAspect.getInstance();
        Object[] objArr = new Object[]{this, v, linkClosureAndJoinPoint};
        // handleClick is never called directly here. It runs only through
        // ShowPrivacyHintClosure.run, which is handed to ViewClickAspect.
        aspectOf.aroundDebouncedOnClick(new ShowPrivacyHintClosure(objArr).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(BaseDialogActivity$1 select, View view, JoinPoint linkClosureAndJoinPoint) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(select.activity);
            builder.setMessage("您需要同意《示例用户隐私协议》方可使用本软件")
                    .setPositiveButton("我知道了", new BaseDialogActivity$1$1(select))
                    .setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
        } finally {
            // Runs even if building or showing the dialog throws, so ViewClickAspect always gets
            // the click.
            ViewClickAspect.getInstance().onClick(linkClosureAndJoinPoint);
        }
    }

    static {
        // joinPointStaticPart is set once, when the class loads, before any onClick can use it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AbsPrivacyDlgActivity.java", BaseDialogActivity$1.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.privacydialog.AbsPrivacyDlgActivity$1",
                        "android.view.View", "view", "", "void"), 59);
    }

    private static JoinPoint.StaticPart joinPointStaticPart;
}
