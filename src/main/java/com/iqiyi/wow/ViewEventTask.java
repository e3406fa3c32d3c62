package com.iqiyi.wow;

import android.view.View;

/**
 * Closure - a closure is a record storing a function together with an environment
 */
public class ViewEventTask extends JoinPointClosure {

    public ViewEventTask(Object[] state) {
        super(state);
    }


    /**
     * Reads this.state, not the argument: slot 0 listener, 1 view, 2 cnf; wrong types throw
     * ClassCastException.
     */
    @Override
    public Object run(Object[] state) {
        RuleClickListener.handleClick((RuleClickListener) this.state[0], (View) this.state[1], (cnf) this.state[2]);
        return null;
    }
}
