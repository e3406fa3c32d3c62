/*
 * Listener for MusicActivity's empty view whose click returns RESULT_MUSIC_SELECTED and finishes,
 * routed through the around advice of ClickAspect. onClick packs the listener, the view and a join
 * point into a MusicDoneClosure. If the aspect runs the closure, onClickBody sets the result and
 * finishes, and reports afterClick to the aspect in a finally block.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MusicDoneClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final MusicActivity activity;

    static {
        // Built once at class load, so the join-point static part exists before the first click.
        initStaticPart();
    }

    MusicDoneClickListener(MusicActivity baseActivity) {
        this.activity = baseActivity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("MusicActivity.java", MusicDoneClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.activity.MusicActivity$2",
                        "android.view.View", "v", "", "void"), 99);
    }

    /**
     * Click body run through the around advice of {@link ClickAspect}.
     */
    static final void onClickBody(MusicDoneClickListener listener, View view, JoinPoint joinPoint) {
        try {
            // The result code is set before finish so it is in place when the activity closes; no
            // data intent is attached.
            listener.activity.setResult(MusicActivity.RESULT_MUSIC_SELECTED);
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
        // MusicDoneClosure.run reads this array by position as listener, view, join point.
        aspect.aroundClick(new MusicDoneClosure(state).linkClosureAndJoinPoint(69648));
    }
}
