/*
 * Handles the save button of FilterOperateDialogFragment. The click is routed through
 * ViewClickAspect.aroundDebouncedOnClick with a FilterSaveClickJoinPoint closure, whose run calls
 * handleClick.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

class FilterSaveListener implements View.OnClickListener {
    final FilterOperateDialogFragment fragment;

    FilterSaveListener(FilterOperateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(staticPart, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] state = {this, v, jp};
        aspect.aroundDebouncedOnClick(new FilterSaveClickJoinPoint(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Clears applyOnDismiss before dismissing. onDismiss then keeps the index saved by the last
     * tap instead of restoring selectedPosition, and the listener gets onDismissed without a
     * second onFilterSelected. The finally block always reports the click to the aspect.
     */
    static final void handleClick(FilterSaveListener inst, View v, JoinPoint jp) {
        try {
            inst.fragment.applyOnDismiss = false;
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
        Factory factory = new Factory("FilterOperateDialogFragment.java", FilterSaveListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.dialog.FilterOperateDialogFragment$2", "android.view.View", "v", "", "void"), 99);
    }

}
