package com.iqiyi.wow;

import android.view.View;

public class ViewStateTask extends JoinPointClosure {

    public ViewStateTask(Object[] state) {
        super(state);
    }

    /**
     * Same slot order as ViewEventTask: handler, view, cnf; argument unused.
     */
    @Override
    public Object run(Object[] state) {
        ViewStateHandler.handleClick((ViewStateHandler) this.state[0], (View) this.state[1], (cnf) this.state[2]);
        return null;
    }
}
