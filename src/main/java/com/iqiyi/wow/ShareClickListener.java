/*
 * Handles taps on the share icon. onClick wraps the listener, view and join point in a
 * ShareClickJoinPoint for ViewClickAspect.aroundClick, whose run calls handleShareClick, which in
 * turn calls the holder's share method.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final BlockStatusViewHolder holder;

    ShareClickListener(BlockStatusViewHolder holder) {
        this.holder = holder;
    }

    static final void handleShareClick(ShareClickListener shareClickListener, View view, JoinPoint joinPoint) {
        try {
            // No tracking event is sent here because share sends its own "share" event, and only
            // when the item has share data.
            shareClickListener.holder.share();
        } finally {
            // afterClick runs even if share throws, for example when the context cast inside share
            // fails.
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        aspect.aroundClick(new ShareClickJoinPoint(state).linkClosureAndJoinPoint(69648));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BlockStatusVH.java", ShareClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.circle.viewholder.BlockStatusVH$3", "android.view.View", "v", "", "void"), 109);
    }

    static {
        ajc$preClinit();
    }
}
