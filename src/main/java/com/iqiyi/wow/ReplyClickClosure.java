package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around closure that replays a ReplyHolder click. The state array built in
 * ReplyHolder.onClick holds, in this order, the holder, the clicked view and the join point, and
 * run hands them to ReplyHolder.handleClick.
 */
public class ReplyClickClosure extends AroundClosure {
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
                (JoinPoint) state[2]);
        return null;
    }
}
