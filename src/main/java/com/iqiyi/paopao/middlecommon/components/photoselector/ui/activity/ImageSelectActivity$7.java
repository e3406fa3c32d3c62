package com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity;

import android.view.View;

import com.iqiyi.paopao.middlecommon.components.photoselector.util.ImageSelectJumpHelper;
import org.velreren.android.corejar.debug.DebugLog;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Preview-button handler. It opens the preview on the current selection only, not the whole album.
 */
class ImageSelectActivity$7 implements View.OnClickListener {
    static JoinPoint.StaticPart ajc$tjp_0;
    ImageSelectActivity activity;

    ImageSelectActivity$7(ImageSelectActivity activity) {
        this.activity = activity;
    }

    static void onClick_aroundBody0(ImageSelectActivity$7 listener, View view, JoinPoint joinPoint) {
        try {
            // Sends selectedPaths as it stands now. The button is disabled while the selection is
            // empty.
            ImageSelectJumpHelper.openPreview(listener.activity.context, listener.activity.selectedPaths, listener.activity.selectionMode,
                false, 10,
                listener.activity.sourceId);
            DebugLog.debug("ImageSelectActivity", "ImageSelectJumpHelper--->2:");
        } finally {
            PingbackAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        // Click is routed through the pingback aspect, which runs onClick_aroundBody0
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        PingbackAspect aspect = PingbackAspect.aspectOf();
        Object[] args = {this, view, linkClosureAndJoinPoint};
        aspect.aroundClick(new ImageSelectActivity$7$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        factory = new Factory("ImageSelectActivity.java", ImageSelectActivity$7.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity.ImageSelectActivity$7", "android.view.View", "v", "", "void"), 219);
    }
}
