/*
 * Drives a feed item's float bar: the like, unlike, store, share and comment icons, plus a status
 * line of like and comment counts. Each icon's listener passes a closure to
 * ViewClickAspect.aroundClick, and its static handle method reports a tracking event and then
 * calls storeFeed, likeFeed, commentFeed or share on this holder. The first three carry @NeedLogin
 * and give LoginApsect.handleNeedLogin a closure whose run calls the matching static body. The
 * needAnimate flag is set when a like is sent and read by the next onBindFeeds, which either plays
 * the like animation or shows its final frame.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.iqiyi.passportsdkagent.aspect.LoginApsect;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;

import java.util.Map;

import venus.FeedsInfo;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

/**
 * Implements LoginParamProvider through getRpage, getCe and getContext, so the login aspect can
 * read page and context data from this holder.
 */
public class BlockStatusViewHolder extends BaseBlockViewHolder implements LoginParamProvider {

    /**
     * These describe storeFeed, likeFeed and commentFeed for Factory.makeJP; they stay null until
     * ajc$preClinit runs from the static initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;

    /**
     * The constructor calls setOnClickListener on these fields right after super(...), so they
     * must already be bound by then.
     */
    @BindView(R2.id.blockdetail_float_store_image)
    ImageView storeIcon;

    /**
     * Shown only while the item is liked; its Lottie animation is chosen from
     * UserLevelManager.powerValue.
     */
    @BindView(R2.id.blockdetail_float_like_image)
    LottieAnimationView likeIcon;

    /**
     * Shown only while the item is not liked; it shares one LikeClickListener with likeIcon.
     */
    @BindView(R2.id.blockdetail_float_unlike_image)
    ImageView unlikeIcon;

    @BindView(R2.id.blockdetail_float_share_image)
    ImageView shareIcon;

    @BindView(R2.id.blockdetail_float_comment_image)
    ImageView commentIcon;

    @BindView(R2.id.blockdetail_float_status_text)
    TextView feedStatusText;

    @BindView(R2.id.album_detail_float_like_count)
    TextView floatLikeCount;

    /**
     * Created on the first share and reused afterwards; each share updates only its share id and
     * share info.
     */
    DetailShareDialogWrapper shareDialog;

    /**
     * Set by handleLikeFeed just before a like is sent; cleared once onBindFeeds has played the
     * animation, so later rebinds show the static end frame.
     */
    private boolean needAnimate;

    static {
        ajc$preClinit();
    }

    /**
     * A single LikeClickListener serves both like icons because handleLikeClick decides like or
     * unlike from the item's state, not from which icon was tapped.
     */
    public BlockStatusViewHolder(Context context, ViewGroup card) {
        super(context, card, R.layout.detail_video_floatbar);

        storeIcon.setOnClickListener(new StoreClickListener(this));
        LikeClickListener clickListener = new LikeClickListener(this);
        likeIcon.setOnClickListener(clickListener);
        unlikeIcon.setOnClickListener(clickListener);
        shareIcon.setOnClickListener(new ShareClickListener(this));
        commentIcon.setOnClickListener(new CommentClickListener(this));
    }

    // Body of likeFeed, run once the login check has passed
    static final void handleLikeFeed(BlockStatusViewHolder holder, long newsId, boolean islike, long uploaderId, JoinPoint joinPoint) {
        // For an item that is already liked, this shows a toast and returns, so a tap on the liked
        // icon sends no request.
        if (islike) {
            Toast.makeText(holder.itemView.getContext(), "爱过，就不后悔~", Toast.LENGTH_SHORT).show();
            return;
        }
        if (islike) {
            FeedLikeManager.unlike(newsId);
        } else {
            // Set before the request so that a later bind that finds the item liked plays the
            // animation once.
            holder.needAnimate = true;
            FeedLikeManager.like(newsId, uploaderId);
        }
    }

    // Body of commentFeed, run once the login check has passed
    static final void navigateToComments(BlockStatusViewHolder holder, JoinPoint joinPoint) {
        // Stores the current item in the shared static FeedHolder.feedInfo before navigating; it
        // stays there until something overwrites it.
        FeedHolder.feedInfo = holder.feedsInfo;

        // Opens the news detail page for this item's news id; the remaining arguments are fixed
        // literals.
        PageRouter.newsDetailPage("", "", "", FeedInfoUtils.getNewsId(holder.feedsInfo), "0", "", null,
                true, true).navigation();
    }

    // Body of storeFeed, run once the login check has passed
    static final void handleStoreFeed(BlockStatusViewHolder holder, long newsId, boolean isStore, long uploaderId, JoinPoint joinPoint) {
        // isStore is the item's current stored state, so the call toggles it: true unstores and
        // false stores.
        if (isStore) {
            FeedStoreManager.unstore(newsId);
        } else {
            FeedStoreManager.store(newsId, uploaderId);
        }
    }

    /**
     * Must run before storeFeed, likeFeed or commentFeed, because each passes one of these static
     * parts to Factory.makeJP.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("BlockStatusVH.java", BlockStatusViewHolder.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "storeFeed", "com.iqiyi.wow.ui.circle.viewholder.BlockStatusVH", "long:boolean:long",
                "newsId:isStore:uploaderId", "", "void"), 194);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "likeFeed", "com.iqiyi.wow.ui.circle.viewholder.BlockStatusVH", "long:boolean:long",
                "newsId:islike:uploaderId", "", "void"), 209);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "commentFeed", "com.iqiyi.wow.ui.circle.viewholder.BlockStatusVH", "", "", "", "void"), 261);
    }

    @Override
    public void bindParams(Map extras) {
        super.bindParams(extras);
    }

    @Override
    protected void onBindFeeds(FeedsInfo entity) {
        super.onBindFeeds(entity);

        if (FeedInfoUtils.isLiked(entity)) {
            unlikeIcon.setVisibility(View.GONE);
            likeIcon.setVisibility(View.VISIBLE);
            // cancelAnimation first, so a running animation restarts from the beginning rather
            // than continuing.
            if (needAnimate) {
                likeIcon.cancelAnimation();
                // The key is the power value turned into a string, so a powerValue of 3 asks for
                // the path keyed "3".
                likeIcon.setAnimation(UserLevelManager.getLottieJsonPath("" + UserLevelManager.powerValue), LottieAnimationView.CacheStrategy.Strong);
                likeIcon.playAnimation();
                UserLevelManager.showPowerAnimation(floatLikeCount, UserLevelManager.powerValue);
                needAnimate = false;
            } else {
                // Loads the same animation and jumps to progress 1, its last frame, so the liked
                // icon appears without playing.
                likeIcon.setAnimation(UserLevelManager.getLottieJsonPath("" + UserLevelManager.powerValue), LottieAnimationView.CacheStrategy.Strong);
                likeIcon.setProgress(1f);
            }
        } else {
            likeIcon.setVisibility(View.GONE);
            unlikeIcon.setVisibility(View.VISIBLE);
        }

        boolean isStored = FeedInfoUtils.isStored(entity);
        Log.d("BlockStatusVH", "blockStatus isStored:" + isStored);
        // The drawable is chosen again on every bind, so a recycled holder never keeps the
        // previous item's store state.
        storeIcon.setImageResource(isStored ? R.drawable.block_store_selected : R.drawable.block_store_unselect);

        int likeCount = FeedInfoUtils.getLikeCount(entity);
        int commentCount = FeedInfoUtils.getCommentCount(entity);

        // Example: likeCount 3 and commentCount 5 give the LikeCountFormatter like text, then " | ",
        // then "共5条评论". The separator appears only when both counts are positive.
        StringBuilder stringBuilder = new StringBuilder();
        if (likeCount > 0) {
            stringBuilder.append(LikeCountFormatter.formatCount(likeCount, "个喜欢"));
            if (commentCount >0) {
                stringBuilder.append(" | ");
            }
        }

        if (commentCount > 0) {
            stringBuilder.append("共").append(commentCount).append("条评论");
        }


        // When both counts are zero or less, the builder stays empty and the text view is hidden.
        if (stringBuilder.length() > 0) {
            feedStatusText.setText(stringBuilder.toString());
            feedStatusText.setVisibility(View.VISIBLE);
        } else {
            feedStatusText.setVisibility(View.GONE);
        }

    }

    public void share() {
        // Without shareData this method does nothing: no tracking event is sent and no dialog
        // opens.
        JSONObject shareData = feedsInfo._getValue("shareData", JSONObject.class);
        if (shareData != null) {

            TrackContext trackContext = new TrackContext();
            TrackUtils.fillFromViewTree(likeIcon, null, this, null, null, trackContext, null);

            // The share event is sent before the dialog opens, using the page and block found from
            // likeIcon's view tree.
            CardRegistry.getListener().sendEvent(
                    trackContext.rpage, trackContext.block, "share", trackContext.toFullMap());

            if (shareDialog == null) {
                // The item view's context must be an Activity, or this cast throws
                // ClassCastException.
                shareDialog = new DetailShareDialogWrapper((Activity)itemView.getContext(),
                        trackContext.rpage, FeedInfoUtils.getNewsId(feedsInfo), "", 100);
            }

            // The share id is set again on every call because a reused dialog still holds the news
            // id of the item it was created for.
            shareDialog.setShareId(FeedInfoUtils.getNewsId(feedsInfo));
            shareDialog.setShareInfo(shareData.getString("title"), shareData.getString("desc"),
                    shareData.getString("url"),
                    shareData.getString("cover"),
                    shareData.getString("sharePath")
            );
            shareDialog.showDialog();

        }
    }

    @Override
    public String getRpage() {
        TrackContext trackContext = new TrackContext();
        // A fresh TrackContext is filled on each call, so the page returned always matches the
        // holder's current view tree.
        TrackUtils.fillFromHolder(itemView, this, trackContext);
        return trackContext.rpage;
    }

    @Override
    public String getCe() {
        return "";
    }

    @NeedLogin(2131296922)
    public void commentFeed() {
        // The state array order {holder, joinPoint} must match the indexes that
        // CommentFeedJoinPoint.run reads.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this);
        LoginApsect aspect = LoginApsect.aspectOf();
        Object[] state = {this, joinPoint};
        aspect.handleNeedLogin(new CommentFeedJoinPoint(state).linkClosureAndJoinPoint(69648));
    }

    @NeedLogin(2131296924)
    public void likeFeed(long newsId, boolean islike, long uploaderId) {
        // Primitive arguments are boxed with Conversions; the state order holder, newsId, islike,
        // uploaderId, joinPoint must match LikeFeedJoinPoint.run's indexes 0 to 4.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{Conversions.longObject(newsId), Conversions.booleanObject(islike), Conversions.longObject(uploaderId)});
        LoginApsect aspect = LoginApsect.aspectOf();
        Object[] state = {this, Conversions.longObject(newsId), Conversions.booleanObject(islike), Conversions.longObject(uploaderId), joinPoint};
        aspect.handleNeedLogin(new LikeFeedJoinPoint(state).linkClosureAndJoinPoint(69648));
    }

    @NeedLogin(2131296921)
    public void storeFeed(long newsId, boolean isStore, long uploaderId) {
        // The state order holder, newsId, isStore, uploaderId, joinPoint must match the indexes
        // that StoreFeedJoinPoint.run reads.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{Conversions.longObject(newsId), Conversions.booleanObject(isStore), Conversions.longObject(uploaderId)});
        LoginApsect aspect = LoginApsect.aspectOf();
        Object[] state = {this, Conversions.longObject(newsId), Conversions.booleanObject(isStore), Conversions.longObject(uploaderId), joinPoint};
        aspect.handleNeedLogin(new StoreFeedJoinPoint(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * Handles taps on the comment icon by sending them through ViewClickAspect.aroundClick to
     * handleCommentClick.
     */
    static class CommentClickListener implements View.OnClickListener {

        private static JoinPoint.StaticPart ajc$tjp_0 = null;

        final BlockStatusViewHolder holder;

        CommentClickListener(BlockStatusViewHolder holder) {
            this.holder = holder;
        }

        static final void handleCommentClick(CommentClickListener commentClickListener, View view, JoinPoint joinPoint) {
            try {
                TrackContext trackContext = new TrackContext();
                TrackUtils.fillFromViewTree(commentClickListener.holder.likeIcon, null, commentClickListener.holder, null, null, trackContext, null);

                // Unlike the other click handlers, this passes the fixed string "comment" as the
                // block instead of trackContext.block.
                CardRegistry.getListener().sendEvent(
                        trackContext.rpage, "comment", "comment", trackContext.toFullMap());

                commentClickListener.holder.commentFeed();
            } finally {
                // afterClick runs even if tracking or commentFeed throws, so the aspect always
                // sees the click end.
                ViewClickAspect.aspectOf().afterClick(joinPoint);
            }
        }

        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            ViewClickAspect aspect = ViewClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundClick(new CommentClickJoinPoint(state).linkClosureAndJoinPoint(69648));
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("BlockStatusVH.java", CommentClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.circle.viewholder.BlockStatusVH$4", "android.view.View", "v", "", "void"), 116);
        }

        static {
            ajc$preClinit();
        }
    }
}
