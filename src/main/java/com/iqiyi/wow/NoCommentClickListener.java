/*
 * Click listener for the empty-comment row. onClick wraps the call in an AspectJ join point and a
 * NoCommentClickAction and passes it to ViewClickAspect's debounced around advice. Running that
 * action reaches handleClick.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NoCommentClickListener implements View.OnClickListener {
    final NoCommentHolder holder;

    NoCommentClickListener(NoCommentHolder holder) {
        this.holder = holder;
    }

    static final void handleClick(NoCommentClickListener clickListener, View v, JoinPoint jp) {
        try {
            if (clickListener.holder.mListener != null) {
                // Passes the clicked view and the position relative to mCommentPosition, so
                // adapter row 4 with mCommentPosition 3 gives 1.
                clickListener.holder.mListener.onNoCommentItemClick(v, clickListener.holder, clickListener.holder.getAdapterPosition() - clickListener.holder.mCommentPosition);
            }
        } finally {
            // Sits in finally, so afterClick runs even if the listener throws.
            ViewClickAspect.getInstance().afterClick(jp);
        }
    }

    private static JoinPoint.StaticPart joinPoint = null;

    private static void initJoinPoints() {
        // joinPoint init
        Factory factory = new Factory("NoCommentHolder.java", NoCommentClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.comment.viewholder.NoCommentHolder$1", "android.view.View", "v", "", "void"), 26);
    }

    static {
        initJoinPoints();
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new NoCommentClickAction(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }
}
