/*
 * Click handler set on the root of the seek bar view. Each click is routed through
 * ViewClickAspect's aroundDebouncedOnClick via a VideoSeekBarClickClosure. The advice body only
 * reports the join point back to the aspect, so a click there changes nothing in the view.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import android.view.View;

class VideoSeekBarRootClickListener implements View.OnClickListener{

    /**
     * Built once in the static initializer and shared by every instance for building join points
     * in onClick.
     */
    private static JoinPoint.StaticPart staticPart = null;


    static {
        // Init the static part
        initJoinPoints();
    }

    final VideoSeekBarView videoSeekBarView;

    VideoSeekBarRootClickListener(VideoSeekBarView videoSeekBarView) {
        this.videoSeekBarView = videoSeekBarView;

    }

    private static void initJoinPoints(){
        Factory factory = new Factory("VideoSeekBarView.java", VideoSeekBarRootClickListener.class);

        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.iqiyi.news.videougc.view.VideoSeekBarView$1", "android.view.View", "v", "", "void"), 86
        );


    }

    static final void onClickAdvice(VideoSeekBarRootClickListener outStatic, View v, JoinPoint jp){
        ViewClickAspect.getInstance().onClick(jp);
    }


    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(staticPart, this,this, v);
        ViewClickAspect aspectOf = ViewClickAspect.getInstance();
        Object[] args = {this, v, jp};
        aspectOf.aroundDebouncedOnClick(new VideoSeekBarClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
