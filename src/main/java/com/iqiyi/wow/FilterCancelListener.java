package com.iqiyi.wow;

import android.view.View;

/**
 * Cancel button. The click goes through ViewClickAspect, which reaches handleClick by way of
 * FilterCancelClickJoinPoint.
 */
class FilterCancelListener implements View.OnClickListener{
    final FilterOperateDialogFragment fragment;

    FilterCancelListener(FilterOperateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = JoinPointFactory.makeJoinPoint(staticPart, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] state = {this, v, jp};
        aspect.aroundDebouncedOnClick(new FilterCancelClickJoinPoint(state).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(FilterCancelListener inst, View v, JoinPoint jp) {
        try {
            // Marks the dialog to revert, so onDismiss restores the index stored when it opened.
            inst.fragment.applyOnDismiss = true;
            inst.fragment.dismiss();
        } finally {
            // Runs even if dismiss throws.
            ViewClickAspect.getInstance().onClick(jp);
        }
    }

    /**
     * Must stay above the static block, or this null initializer would overwrite the static part
     * built there.
     */
    private static JoinPoint.StaticPart staticPart = null;

    static {
        createJoinPoints();
    }

    private static void createJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("FilterOperateDialogFragment.java", FilterCancelListener.class);
        staticPart = factory.makeStaticPart("method-execution", factory.makeMethodSignature("1", "onClick", "com.iqiyi.news.videougc.dialog.FilterOperateDialogFragment$1", "android.view.View", "v", "", "void"), 91);
    }
}
