package com.iqiyi.wow;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import android.view.View;

/**
 * Click listener for the loading view; its body only reports the click to the aspect.
 */
class UserVideoListFragment$1 implements View.OnClickListener {

    UserVideoListFragment$1(final UserVideoListFragment $this) {
        fragment = $this;
    }

    /**
     * Called by ViewClickClosure when the aspect proceeds; it does nothing besides notifying the
     * aspect.
     */
    static final void finishJoinPoint(final UserVideoListFragment$1 $this, final View v, final JoinPoint jcp) {
        ViewClickAspect.getInstance().onClick(jcp);
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("UserVideoListFragment.java", UserVideoListFragment$1.class);

        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.upload.ui.fragment.UserVideoListFragment$1", "android.view.View", "v", "", "void"), 100);
    }

    // The click body runs in finishJoinPoint, called by the aspect through the closure
    @Override
    public void onClick(final View view) {
        JoinPoint joinPoint = Factory.makeJP(UserVideoListFragment$1.onClickStaticPart, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] state = {this, view, joinPoint};
        aspect.aroundClick(new ViewClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initJoinPoint();
    }

    final UserVideoListFragment fragment;

}
