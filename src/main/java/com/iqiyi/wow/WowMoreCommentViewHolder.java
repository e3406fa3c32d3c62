/*
 * Row that shows a "more comments" label from a String item and reports taps on it. bind writes
 * item.data into the label, registers this holder as its click listener and hides the divider when
 * the item is expanded. A tap goes from onClick through ViewClickAspect.aroundDebouncedOnClick and
 * WowMoreCommentClickJoinPoint into handleClick, which tells mListener with a position relative to
 * mCommentPosition.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;
import android.widget.TextView;

import com.iqiyi.comment.R;
import com.iqiyi.comment.viewholder.CommentBaseHolder;

/*
*   更多评论的 ViewHolder
 */
public class WowMoreCommentViewHolder extends CommentBaseHolder<String> implements View.OnClickListener {

    TextView moreCountText;
    View divider;

    public WowMoreCommentViewHolder(View itemView) {
        super(itemView);
        moreCountText = (TextView) itemView.findViewById(R.id.comment_more_count);
        divider = itemView.findViewById(R.id.divider);
    }

    @Override
    public void bind(CommentItem<String> item) {
        // The base bind runs first, before this row's own fields are set.
        super.bind(item);
        // A null item leaves the previous label text in place, but the listener is still
        // registered and the divider shown.
        if (item != null) {
            moreCountText.setText(item.data);
        }
        moreCountText.setOnClickListener(this);

        // GONE when expanded, so the divider takes no space; a null item counts as not expanded.
        if (item != null && item.expanded) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    // 点击切面使用的 onClick 签名
    private static JoinPoint.StaticPart clickSignature;

    static {
        initClickSignature();
    }

    private static void initClickSignature() {
        Factory factory = new Factory("WowMoreCommentViewHolder.java", WowMoreCommentViewHolder.class);
        clickSignature = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.iqiyi.comment.viewholder.WowMoreCommentViewHolder", "android.view.View", "v",
                        "", "void"), 34);
    }

    @Override
    public void onClick(final View view) {
        // Holder, view and join point are packed in the order WowMoreCommentClickJoinPoint.run
        // reads them.
        JoinPoint joinPoint = Factory.makeJP(clickSignature, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] args = {this, view, joinPoint};
        // 交给切面处理，再回调 handleClick
        aspect.aroundDebouncedOnClick(new WowMoreCommentClickJoinPoint(args).linkClosureAndJoinPoint(69648));
    }

    // 点击的实际处理逻辑，由切面回调
    static final void handleClick(final WowMoreCommentViewHolder wowMoreCommentViewHolder, final View v, JoinPoint joinPoint) {
        try {
            if (wowMoreCommentViewHolder.mListener != null) {
                // The label view is passed as the anchor whatever view was tapped. An adapter
                // position of 7 with mCommentPosition 4 sends 3.
                wowMoreCommentViewHolder.mListener.onCommentMenuClick(wowMoreCommentViewHolder.moreCountText, wowMoreCommentViewHolder, wowMoreCommentViewHolder.getAdapterPosition() - wowMoreCommentViewHolder.mCommentPosition);
            }
        } finally {
            // Runs even when no listener is set, so the aspect is told about every tap.
            ViewClickAspect.getInstance().onClick(joinPoint);
        }

    }

}
