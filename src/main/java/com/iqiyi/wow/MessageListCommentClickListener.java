/*
 * A click listener for a whole message-list row that opens the news detail page. onClick builds an
 * AspectJ join point and wraps {listener, view, join point} in a MessageListCommentClickClosure
 * for ClickAspect.aroundClick. onClickBody picks comment, main and reply IDs from the holder's
 * bound entity, based on the list kind and the entity type. It then navigates, sends a click
 * pingback, and calls afterClick in a finally block.
 */
package com.iqiyi.wow;

import android.text.TextUtils;
import android.view.View;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import java.util.List;

import venus.msgcenter.CommentListEntity;
import venus.msgcenter.MsgListItemEntity;
import venus.msgcenter.ReplyListEntity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MessageListCommentClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every click on every instance.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final MessageListViewHolder holder;

    static {
        initStaticParts();
    }

    MessageListCommentClickListener(MessageListViewHolder holder) {
        this.holder = holder;
    }

    private static void initStaticParts() {
        Factory factory;
        clickStaticPart = (factory = new Factory("MessageListViewHolder.java", MessageListCommentClickListener.class))
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.iqiyi.message.ui.viewholder.MessageListViewHolder$2",
                                "android.view.View", "v", "", "void"), 162);
    }

    // 点击条目进入详情页
    static final void onClickBody(MessageListCommentClickListener listener, View v, JoinPoint joinPoint) {
        try {
            MessageListViewHolder holder = listener.holder;
            List<CommentListEntity> entities = null;
            if (holder.data.comment != null) {
                entities = holder.data.comment;
            }
            List<ReplyListEntity> replyListEntities = holder.data.reply;
            String mainId = "";
            String commentId = "";
            String replyId = "";
            // Like list with entity type 1, or comment list with type 0: the first comment's
            // contentId becomes both commentId and mainId. A like list with type 0 leaves all
            // three IDs empty.
            if (entities != null && entities.size() > 0) {
                if (holder.isLikeType() && holder.data.type == 1) {
                    CommentListEntity entity = entities.get(0);
                    commentId = entity.contentId;
                    mainId = entity.contentId;
                }
                if (!holder.isLikeType() && holder.data.type == 0) {
                    CommentListEntity entity = entities.get(0);
                    commentId = entity.contentId;
                    mainId = entity.contentId;
                }
            }
            // Comment list with type 1: the first reply supplies mainId and replyId. This block
            // runs after the comment block, so its mainId wins.
            if (replyListEntities != null && replyListEntities.size() > 0) {
                if (!holder.isLikeType() && holder.data.type == 1) {
                    mainId = replyListEntities.get(0).mainContentId;
                    replyId = replyListEntities.get(0).id;
                }
            }
            // A missing feed gives a newsId of 0 instead of failing.
            long newsId = holder.data.feed == null ? 0 : holder.data.feed.newsId;
            PageRouter.newsDetailPage(
                    holder.getRpageOfItem(),
                    holder.getRseatName(),
                    holder.getBlockName(),
                    newsId,
                    commentId,
                    mainId,
                    replyId,
                    (!TextUtils.isEmpty(mainId) || !TextUtils.isEmpty(replyId)) && !holder.isLikeType(),
                    false
            ).navigation();
            // getRseatName and getBlockName return the same string, so block and rseat get equal
            // values.
            new ClickPbParam(holder.itemView).setBlock(holder.getRseatName()).setRseat(holder.getBlockName()).send();
        } finally {
            // Runs even if navigation or the pingback throws, so the aspect always gets its
            // after-click call.
            ClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        ClickAspect aspect = ClickAspect.aspectOf();
        // The order must match what the closure unpacks: listener, view, join point.
        Object[] state = {this, v, joinPoint};
        aspect.aroundClick(new MessageListCommentClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
