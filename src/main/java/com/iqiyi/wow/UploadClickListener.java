/*
 * Routes view clicks for UserVideoUploadFragment through ViewClickAspect. onClick packs itself,
 * the view and a fresh join point into an UploadFragmentClickClosure and hands that closure to
 * aroundDebouncedOnClick. When the aspect runs the closure, invokeOnClick reaches the fragment's
 * handleClick. The static join point is built once, when the class loads.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

class UploadClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final UserVideoUploadFragment fragment;

    static {
        initJoinPoints();
    }

    UploadClickListener(UserVideoUploadFragment fragment) {
        this.fragment = fragment;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("UserVideoUploadFragment.java",
                UploadClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.iqiyi.news.videougc.upload.ui.fragment.UserVideoUploadFragment$1",
                "android.view.View", "v", "", "void"), 268);
    }

    /**
     * The finally block keeps the aspect's onClick report even when handleClick throws.
     */
    static final void invokeOnClick(UploadClickListener listener, View view, JoinPoint joinPoint2) {
        try {
            listener.fragment.handleClick(view);
        } finally {
            ViewClickAspect.getInstance().onClick(joinPoint2);
        }
    }

    @Override
    public void onClick(View view) {
        // Built from the shared static part, with this listener as both this and target and the
        // clicked view as its argument.
        JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        // The order must match the casts in UploadFragmentClickClosure.run: listener, view, join point.
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = view;
        args[2] = clickJoinPoint;
        aspect.aroundDebouncedOnClick(new UploadFragmentClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
