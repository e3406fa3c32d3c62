/*
 * Click listener for the comment "more" view. onClick builds an AspectJ join point and passes a
 * MoreClickAction to ViewClickAspect.aroundDebouncedOnClick. Running that action calls
 * handleClick, which forwards the tap to the holder's comment listener and ends by reporting
 * afterClick.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MoreClickListener implements View.OnClickListener {
    final CommentMoreHolder holder;
    final View view;

    MoreClickListener(CommentMoreHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    static final void handleClick(MoreClickListener clickListener, View v, JoinPoint jp) {
        try {
            if (clickListener.holder.mListener != null) {
                // The position is relative to the comment section: adapter row 7 with
                // mCommentPosition 5 gives 2.
                clickListener.holder.mListener.onCommentMenuClick(clickListener.view, clickListener.holder, clickListener.holder.getAdapterPosition() - clickListener.holder.mCommentPosition);
            }
        } finally {
            // Sits in finally, so afterClick is reported even when the listener throws.
            ViewClickAspect.getInstance().afterClick(jp);
        }
    }

    private static JoinPoint.StaticPart joinPoint = null;

    private static void initJoinPoints() {
        // joinPoint init
        Factory factory = new Factory("MoreHolder.java", MoreClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.comment.viewholder.MoreHolder$1", "android.view.View", "v", "", "void"), 25);
    }

    static {
        initJoinPoints();
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new MoreClickAction(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }
}
