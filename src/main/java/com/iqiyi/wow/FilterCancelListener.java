/*
 * Handles the cancel button of FilterOperateDialogFragment. The click is routed through
 * ViewClickAspect.aroundDebouncedOnClick with a FilterCancelClickJoinPoint closure, whose run
 * calls handleClick.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

class FilterCancelListener implements View.OnClickListener{
    final FilterOperateDialogFragment fragment;

    FilterCancelListener(FilterOperateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(staticPart, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] state = {this, v, jp};
        aspect.aroundDebouncedOnClick(new FilterCancelClickJoinPoint(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Sets applyOnDismiss to true before dismissing. An attached fragment's onDismiss then writes
     * selectedPosition, the index read when the list was built, back to preferences and reports
     * that filter again, which undoes any picks made while the dialog was open. The finally block
     * always reports the click to the aspect.
     */
    static final void handleClick(FilterCancelListener inst, View v, JoinPoint jp) {
        try {
            inst.fragment.applyOnDismiss = true;
            inst.fragment.dismiss();
        } finally {
            ViewClickAspect.getInstance().onClick(jp);
        }
    }

    /**
     * Set in the static initializer, before any click is handled.
     */
    private static JoinPoint.StaticPart staticPart = null;

    static {
        createJoinPoints();
    }

    private static void createJoinPoints() {
        Factory factory = new Factory("FilterOperateDialogFragment.java", FilterCancelListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.dialog.FilterOperateDialogFragment$1", "android.view.View", "v", "", "void"), 91);
    }
}
