/*
 * Handles taps on both the like and unlike icons. onClick packs the listener, view and join point
 * into a LikeClickJoinPoint for ViewClickAspect.aroundClick, whose run calls handleLikeClick.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

class LikeClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final BlockStatusViewHolder holder;
    LikeClickListener(BlockStatusViewHolder holder) {
        this.holder = holder;
    }

    static final void handleLikeClick(LikeClickListener likeClickListener, View view, JoinPoint joinPoint) {
        try {
            TrackContext trackContext = new TrackContext();
            TrackUtils.fillFromViewTree(likeClickListener.holder.likeIcon, null, likeClickListener.holder, null, null, trackContext, null);

            // The tracking action is "unlike" when the item is already liked and "like" otherwise,
            // decided before any request is made.
            CardRegistry.getListener().sendEvent(
                    trackContext.rpage, trackContext.block, FeedInfoUtils.isLiked(likeClickListener.holder.feedsInfo)? "unlike" : "like", trackContext.toFullMap());

            // Stays 0 when the item has no WeMedia, so likeFeed then receives an uploader id of 0.
            long uploaderId = 0;
            if (FeedInfoUtils.getWeMedia(likeClickListener.holder.feedsInfo) != null) {
                uploaderId = FeedInfoUtils.getWeMedia(likeClickListener.holder.feedsInfo).uploaderId;
            }

            // Passes the current liked state, so handleLikeFeed receives true for an item that is
            // already liked.
            likeClickListener.holder.likeFeed(FeedInfoUtils.getNewsId(likeClickListener.holder.feedsInfo),
                    FeedInfoUtils.isLiked(likeClickListener.holder.feedsInfo), uploaderId);
        } finally {
            // afterClick runs even when tracking or likeFeed throws.
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        aspect.aroundClick(new LikeClickJoinPoint(state).linkClosureAndJoinPoint(69648));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BlockStatusVH.java", LikeClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.circle.viewholder.BlockStatusVH$2", "android.view.View", "v", "", "void"), 89);
    }

    static {
        ajc$preClinit();
    }
}
