/*
 * Handles the re-record action of QuitDialogFragment. The click is routed through
 * ViewClickAspect.aroundDebouncedOnClick with a ReRecordClickJoinPoint closure, whose run calls
 * handleClick.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReRecordListener implements View.OnClickListener {
    final QuitDialogFragment fragment;

    ReRecordListener(QuitDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(staticPart, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] state = {this, v, jp};
        aspect.aroundDebouncedOnClick(new ReRecordClickJoinPoint(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Does nothing unless a listener is set; otherwise it dismisses first and then calls
     * onReRecord. The finally block reports the click to the aspect even if either call throws.
     */
    static final void handleClick(ReRecordListener inst, View v, JoinPoint jp) {
        try {
            if (inst.fragment.listener != null) {
                inst.fragment.dismiss();
                inst.fragment.listener.onReRecord();
            }
        } finally {
            ViewClickAspect.getInstance().onClick(jp);
        }
    }

    /**
     * Filled in by the static initializer before any onClick, because makeJP needs it.
     */
    private static JoinPoint.StaticPart staticPart = null;

    static {
        createJoinPoints();
    }

    private static void createJoinPoints() {
        Factory factory = new Factory("QuitDialogFragment.java", ReRecordListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.dialog.QuitDialogFragment$1", "android.view.View", "v", "", "void"), 46);
    }
}
