package com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity;

import android.view.View;

import com.iqiyi.paopao.common.R;
import com.iqiyi.paopao.middlecommon.components.photoselector.core.SelectLimit;
import com.iqiyi.paopao.widget.toasts.PaoPaoTips;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.teldetix.datareact.DataEvent;
import org.teldetix.datareact.DataReact;

/**
 * Commit-button handler. Its body runs inside the pingback aspect's around-advice.
 */
class ImageSelectActivity$2 implements View.OnClickListener {
    static JoinPoint.StaticPart ajc$tjp_0;
    ImageSelectActivity activity;

    ImageSelectActivity$2(ImageSelectActivity activity) {
        this.activity = activity;
    }

    static void onClick_aroundBody0(ImageSelectActivity$2 listener, View view, JoinPoint joinPoint) {
        try {
            // Commit requires at least SelectLimit.getMinCount() paths. Below that, a hint is
            // shown and the screen stays open.
            if (listener.activity.selectedPaths.size() < SelectLimit.getMinCount()) {
                PaoPaoTips.showWithDuration(listener.activity.context, listener.activity.getString(R.string.pp_common_photo_select_no_photo_hint), 0);
            } else {
                // The selection is posted under sourceId before the screen finishes, so listeners
                // get it even as the picker closes.
                DataReact.post(new DataEvent(
                    "pp_common_2", listener.activity.sourceId,
                    listener.activity.selectedPaths
                ));
                listener.activity.finish();
            }
        } finally {
            // Runs in finally, so the click is reported even if posting throws.
            PingbackAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        // Click is routed through the pingback aspect, which runs onClick_aroundBody0
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        PingbackAspect aspect = PingbackAspect.aspectOf();
        Object[] args = {this, view, linkClosureAndJoinPoint};
        aspect.aroundClick(new ImageSelectActivity$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        factory = new Factory("ImageSelectActivity.java", ImageSelectActivity$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity.ImageSelectActivity$2", "android.view.View", "v", "", "void"), 157);
    }
}
