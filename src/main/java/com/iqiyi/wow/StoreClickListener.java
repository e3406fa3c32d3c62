/*
 * Handles taps on the store icon. onClick wraps the listener, view and join point in a
 * StoreClickJoinPoint for ViewClickAspect.aroundClick, whose run calls handleStoreClick; that
 * method reports tracking and then calls the holder's storeFeed.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

class StoreClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final BlockStatusViewHolder holder;
    StoreClickListener(BlockStatusViewHolder holder) {
        this.holder = holder;
    }

    static final void handleStoreClick(StoreClickListener storeClickListener, View view, JoinPoint joinPoint) {
        try {
            // The "collect" event is sent only when the item is not yet stored, so a tap that
            // unstores sends no tracking event.
            if (!FeedInfoUtils.isStored(storeClickListener.holder.feedsInfo)) {
                TrackContext trackContext = new TrackContext();
                TrackUtils.fillFromViewTree(storeClickListener.holder.likeIcon, null, storeClickListener.holder, null, null, trackContext, null);

                CardRegistry.getListener().sendEvent(
                        trackContext.rpage, trackContext.block,"collect", trackContext.toFullMap());
            }

            // Stays 0 when the item has no WeMedia, so storeFeed then receives an uploader id of
            // 0.
            long uploaderId = 0;
            if (FeedInfoUtils.getWeMedia(storeClickListener.holder.feedsInfo) != null) {
                uploaderId = FeedInfoUtils.getWeMedia(storeClickListener.holder.feedsInfo).uploaderId;
            }
            // Passes the current stored state, which handleStoreFeed uses as a toggle: stored
            // items are unstored and others are stored.
            storeClickListener.holder.storeFeed(FeedInfoUtils.getNewsId(storeClickListener.holder.feedsInfo),
                    FeedInfoUtils.isStored(storeClickListener.holder.feedsInfo), uploaderId);
        } finally {
            // afterClick runs even when tracking or storeFeed throws.
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        aspect.aroundClick(new StoreClickJoinPoint(state).linkClosureAndJoinPoint(69648));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BlockStatusVH.java", StoreClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.circle.viewholder.BlockStatusVH$1", "android.view.View", "v", "", "void"), 70);
    }

    static {
        ajc$preClinit();
    }
}
