package com.iqiyi.wow;

import android.view.View;

public class ReplyClickClosure extends cnn {
    /**
     * Initialize.
     *
     * @param state The state
     */
    public ReplyClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReplyHolder.handleClick((ReplyHolder) state[0],
                (View) state[1],
                (cnf) state[2]);
        return null;
    }
}
