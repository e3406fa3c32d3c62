package com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.iqiyi.paopao.common.R;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Album-switch handler. It opens the album popup, again through the pingback aspect.
 */
class ImageSelectActivity$6 implements View.OnClickListener {
    static JoinPoint.StaticPart ajc$tjp_0;
    ImageSelectActivity activity;

    ImageSelectActivity$6(ImageSelectActivity activity) {
        this.activity = activity;
    }

    static void onClick_aroundBody0(ImageSelectActivity$6 listener, View view, JoinPoint joinPoint) {
        try {
            // Nothing happens until albums have loaded and currentAlbum is set.
            if (listener.activity.currentAlbum != null) {
                // The up arrow and the dim background are reset by the popup's dismiss listener in
                // the activity.
                listener.activity.arrowImage.setBackgroundResource(R.drawable.pp_common_photo_up_arrow);
                listener.activity.findViewById(R.id.pp_background_view).setVisibility(View.VISIBLE);
                if (!listener.activity.albumPopup.isShowing()) {
                    listener.activity.albumPopup.show();
                    // The divider is set after show(), once the list view exists. -1 is opaque
                    // white in ARGB.
                    listener.activity.albumPopup.getListView().setDivider(new ColorDrawable(-1));
                }
            }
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
        aspect.aroundClick(new ImageSelectActivity$6$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        factory = new Factory("ImageSelectActivity.java", ImageSelectActivity$6.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity.ImageSelectActivity$6", "android.view.View", "v", "", "void"), 206);
    }
}
