/*
 * Around-advice closure that unpacks the listener, view and join point stored by
 * NoCommentClickListener.onClick and runs its handleClick, returning null.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NoCommentClickAction extends AroundClosure {

    public NoCommentClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        Object[] state = this.state;
        NoCommentClickListener.handleClick((NoCommentClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
