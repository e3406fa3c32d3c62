package com.iqiyi.wow;

public class CommentFeedJoinPoint extends cnn {
    public CommentFeedJoinPoint(Object[] state) {
        super(state);
    }

    /**
     * The slot order matches the array built in commentFeed: holder, join point.
     */
    @Override
    public Object run(Object[] state) {
        Object[] _state = this.state;
        BlockStatusViewHolder.navigateToComments(((BlockStatusViewHolder)_state[0]), ((cnf)_state[1]));
        return null;
    }
}
