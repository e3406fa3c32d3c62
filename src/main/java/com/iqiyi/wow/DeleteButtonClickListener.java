/*
 * Turns a tap on the delete popup's text view into a ViewClickAspect around-advice call. The
 * listener, the tapped view and a per-click join point go into a DeleteButtonClickClosure that is
 * passed to aroundViewClick. onClickBody takes those same three values: it runs the DeleteListener
 * if one is set, dismisses the helper's dialog, and reports the join point to
 * ViewClickAspect.onClick.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

class DeleteButtonClickListener implements View.OnClickListener {
    /**
     * Set once by the static initializer and shared by every instance; each click's join point is
     * built from it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final DeletePopupDialogHelper helper;
    final DeletePopupDialogHelper.DeleteListener deleteListener;

    static {
        // Runs before any instance exists, so onClickStaticPart is never null when onClick reads
        // it.
        initJoinPoints();
    }

    DeleteButtonClickListener(DeletePopupDialogHelper helper, DeletePopupDialogHelper.DeleteListener deleteListener) {
        this.helper = helper;
        this.deleteListener = deleteListener;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DeletePopupDialogHelper.java", DeleteButtonClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.view.dialog.DeletePopupDialogHelper$2", "android.view.View",
                "v", "", "void"), 66);
    }

    /**
     * A null deleteListener still dismisses the dialog. The finally block reports the join point
     * to ViewClickAspect.onClick even if onDelete or dismissDialog throws.
     */
    static final void onClickBody(DeleteButtonClickListener listener, View v, JoinPoint joinPoint) {
        try {
            if (listener.deleteListener != null) {
                listener.deleteListener.onDelete();
            }
            listener.helper.dismissDialog();
        } finally {
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        // The body does not run directly; DeleteButtonClickClosure carries the listener, view and join
        // point into aroundViewClick.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] state = {this, v, joinPoint};
        aspect.aroundViewClick(new DeleteButtonClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
