/*
 * Back-button listener for MusicActivity whose click finishes the activity, routed through the
 * around advice of ClickAspect. onClick packs the listener, the view and a join point into a
 * MusicBackClosure. If the aspect runs the closure, onClickBody finishes the activity and always
 * reports afterClick to the aspect, even when finish throws.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MusicBackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final MusicActivity activity;

    static {
        // Built once at class load, so the join-point static part exists before the first click.
        initStaticPart();
    }

    MusicBackClickListener(MusicActivity baseActivity) {
        this.activity = baseActivity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("MusicActivity.java", MusicBackClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.activity.MusicActivity$1",
                        "android.view.View", "v", "", "void"), 91);
    }

    /**
     * Click body run through the around advice of {@link ClickAspect}.
     */
    static final void onClickBody(MusicBackClickListener listener, View view, JoinPoint joinPoint) {
        try {
            listener.activity.finish();
        } finally {
            ClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        // MusicBackClosure.run reads this array by position, so the order listener, view, join
        // point must be kept.
        aspect.aroundClick(new MusicBackClosure(state).linkClosureAndJoinPoint(69648));
    }
}
