/*
 * A closure given to LoginApsect by commentFeed; run reads the holder and join point from the
 * stored state array and calls navigateToComments.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;


public class CommentFeedJoinPoint extends AroundClosure {
    public CommentFeedJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] _state = this.state;
        BlockStatusViewHolder.navigateToComments(((BlockStatusViewHolder)_state[0]), ((JoinPoint)_state[1]));
        return null;
    }
}
