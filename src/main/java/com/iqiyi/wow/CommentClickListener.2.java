package com.iqiyi.wow;

import android.view.View;

/**
 * Click handler for the comment icon. The click is tracked before the login-checked commentFeed
 * runs.
 */
class CommentClickListener implements View.OnClickListener {

    private static cnf.aux ajc$tjp_0 = null;

    final BlockStatusViewHolder holder;

    CommentClickListener(BlockStatusViewHolder holder) {
        this.holder = holder;
    }

    static final void handleCommentClick(CommentClickListener commentClickListener, View view, cnf joinPoint) {
        try {
            TrackContext trackContext = new TrackContext();
            TrackUtils.fillFromViewTree(commentClickListener.holder.likeIcon, null, commentClickListener.holder, null, null, trackContext, null);

            // The block name is fixed as "comment" rather than taken from trackContext.block.
            CardRegistry.getListener().trackClick(
                    trackContext.rpage, "comment", "comment", trackContext.toFullMap());

            commentClickListener.holder.commentFeed();
        } finally {
            // In finally, so afterClick runs even if tracking or commentFeed throws.
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        cnf joinPoint = cnq.a(ajc$tjp_0, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        aspect.aroundClick(new CommentClickJoinPoint(state).linkClosureAndJoinPoint(69648));
    }

    private static void ajc$preClinit() {
        cnq factory = new cnq("BlockStatusVH.java", CommentClickListener.class);
        ajc$tjp_0 = factory.a("method-execution", factory.a("1", "onClick", "com.iqiyi.wow.ui.circle.viewholder.BlockStatusVH$4", "android.view.View", "v", "", "void"), 116);
    }

    static {
        ajc$preClinit();
    }
}
