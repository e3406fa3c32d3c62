package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

/**
 * Overlay click listener that closes the hosting activity. The click is routed through
 * ClickAspect's around advice.
 */
class VideoPreviewFragment$1 implements View.OnClickListener {
    // join point describing the execution of onClick
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final VideoPreviewFragment2 fragment;

    static {
        initJoinPoints();
    }

    VideoPreviewFragment$1(VideoPreviewFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Built once in the static initializer and shared by every click's join point.
     */
    private static void initJoinPoints() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("VideoPreviewFragment.java", VideoPreviewFragment$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.video.ui.preview.VideoPreviewFragment$1", "android.view.View",
                "v", "", "void"), 67);
    }

    // original click body; the aspect's after advice always runs
    static final void onClickBody(VideoPreviewFragment$1 listener, View v, JoinPoint joinPoint) {
        try {
            // getActivity() is null once the fragment is detached, so the finish is skipped then.
            if (listener.fragment.getActivity() != null) {
                listener.fragment.getActivity().finish();
            }
        } finally {
            ClickAspect.aspectOf().afterOnClick(joinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        ClickAspect aspect = ClickAspect.aspectOf();
        // The order must match the casts in FinishClickClosure.run: listener, view, join point.
        Object[] state = {this, v, joinPoint};
        // The body runs only when the around advice invokes this closure.
        aspect.aroundOnClick(new FinishClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
