/*
 * A closure given to ViewClickAspect.aroundClick by CommentClickListener.onClick; run reads the
 * listener, view and join point from the stored state array, ignoring its argument, and calls
 * handleCommentClick.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommentClickJoinPoint extends AroundClosure {
    public CommentClickJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] _state = this.state;
        BlockStatusViewHolder.CommentClickListener.handleCommentClick(((BlockStatusViewHolder.CommentClickListener)_state[0]), ((View)_state[1]), ((JoinPoint)_state[2]));
        return null;
    }
}
