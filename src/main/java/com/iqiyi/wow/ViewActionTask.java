/*
 * Around-advice closure that replays a view click through CommentClickListener.handleClick.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewActionTask extends AroundClosure {
    public ViewActionTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Uses the stored state, not the argument: index 0 is the listener, 1 the view and 2 the
        // join point.
        CommentClickListener.handleClick(
                (CommentClickListener) this.state[0],
                (View) this.state[1],
                (JoinPoint) this.state[2]);
        return null;
    }
}
