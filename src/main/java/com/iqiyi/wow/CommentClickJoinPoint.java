package com.iqiyi.wow;

import android.view.View;

public class CommentClickJoinPoint extends cnn {
    public CommentClickJoinPoint(Object[] state) {
        super(state);
    }

    /**
     * Reads this.state, filled in onClick as listener, view, join point.
     */
    @Override
    public Object run(Object[] state) {
        Object[] _state = this.state;
        CommentClickListener.handleCommentClick(((CommentClickListener)_state[0]), ((View)_state[1]), ((cnf)_state[2]));
        return null;
    }
}
