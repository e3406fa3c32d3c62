/*
 * Placeholder row shown when there are no comments; its text and icon both forward taps so the
 * listener can react, for example by retrying. The offline message is chosen once in the
 * constructor from NetworkMonitor, and bind only calls the base class. Taps go from onClick
 * through ViewClickAspect.aroundDebouncedOnClick and WowNoCommentClickJoinPoint into handleClick,
 * which calls mListener.onNoCommentItemClick.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.comment.R;
import com.iqiyi.comment.viewholder.CommentBaseHolder;

/*
*  无评论时的 ViewHolder，无网络时提示点击重试
* */
public class WowNoCommentHolder extends CommentBaseHolder implements View.OnClickListener {

    TextView contentText;
    ImageView icon;

    public WowNoCommentHolder(View itemView) {
        super(itemView);
        contentText = (TextView) itemView.findViewById(R.id.no_comment_content);
        icon = (ImageView) itemView.findViewById(R.id.no_comment_img);
        // Both views share this listener, and handleClick passes on whichever one was tapped.
        contentText.setOnClickListener(this);
        icon.setOnClickListener(this);


        // Checked only when the holder is created; bind does not revisit it, so a reused holder
        // keeps the message it got here. The null check comes after setOnClickListener above has
        // already used contentText.
        if (!NetworkMonitor.isConnected() && contentText != null) {
            contentText.setText("啊呦，网络开小差了，点击屏幕重试");
        }
    }

    @Override
    public void bind(CommentItem item) {
        super.bind(item);
    }

    // 点击切面使用的 onClick 签名
    private static JoinPoint.StaticPart clickSignature;

    static {
        initClickSignature();
    }

    private static void initClickSignature() {
        Factory factory = new Factory("WowNoCommentHolder.java", WowNoCommentHolder.class);
        clickSignature = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.iqiyi.comment.viewholder.WowNoCommentHolder", "android.view.View", "v",
                        "", "void"), 38);
    }

    @Override
    public void onClick(final View view) {
        // Holder, view and join point are packed in the order WowNoCommentClickJoinPoint.run reads
        // them back.
        JoinPoint joinPoint = Factory.makeJP(clickSignature, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] args = {this, view, joinPoint};
        // 交给切面处理，再回调 handleClick
        aspect.aroundDebouncedOnClick(new WowNoCommentClickJoinPoint(args).linkClosureAndJoinPoint(69648));

    }

    // 点击的实际处理逻辑，由切面回调
    static final void handleClick(final WowNoCommentHolder wowNoCommentHolder, final View v, JoinPoint joinPoint) {
        try {
            if (wowNoCommentHolder.mListener != null) {
                // The position is relative to mCommentPosition; an adapter position of 2 with
                // mCommentPosition 2 sends 0.
                wowNoCommentHolder.mListener.onNoCommentItemClick(v, wowNoCommentHolder, wowNoCommentHolder.getAdapterPosition() - wowNoCommentHolder.mCommentPosition);
            }
        } finally {
            // Reached whether or not a listener is set, so every tap is reported to the aspect.
            ViewClickAspect.getInstance().onClick(joinPoint);
        }

    }
}
