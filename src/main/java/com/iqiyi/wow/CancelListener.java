/*
 * Handles the cancel button of QuitDialogFragment. onClick builds a JoinPoint, wraps it with this
 * listener and the view in a CancelClickJoinPoint closure, and passes the closure to
 * ViewClickAspect.aroundDebouncedOnClick. handleClick, reached through that closure, dismisses the
 * dialog.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelListener implements View.OnClickListener {
    final QuitDialogFragment fragment;

    CancelListener(QuitDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(staticPart, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] state = {this, v, jp};
        aspect.aroundDebouncedOnClick(new CancelClickJoinPoint(state).linkClosureAndJoinPoint(69648));
     }

     /**
      * The finally block reports the click to ViewClickAspect.onClick even if dismiss throws.
      */
     static final void handleClick(CancelListener inst, View v, JoinPoint jp) {
         try {
             inst.fragment.dismiss();
         } finally {
             ViewClickAspect.getInstance().onClick(jp);
         }
     }

    /**
     * Filled in by the static initializer before any onClick can run, because makeJP needs it.
     */
    private static JoinPoint.StaticPart staticPart = null;

    static {
        createJoinPoints();
    }

    private static void createJoinPoints() {
        Factory factory = new Factory("QuitDialogFragment.java", CancelListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.dialog.QuitDialogFragment$3", "android.view.View", "v", "", "void"), 69);
    }
}
