package com.iqiyi.wow;

import android.view.View;

public class FeedActionClosure extends JoinPointClosure {
    public FeedActionClosure(Object[] state) {
        super(state);
    }

    /**
     * Unpacks the state array as holder, clicked view and join point, in that order.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FollowingViewHolder.handleClick((FollowingViewHolder) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
