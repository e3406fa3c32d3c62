/*
 * Closure that ViewClickAspect runs for a WowCommentHolder tap: run reads holder, view and join
 * point from the state packed by WowCommentHolder.onClick and calls WowCommentHolder.handleClick.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class WowCommentHolderClickJoinPoint extends AroundClosure {
    public WowCommentHolderClickJoinPoint(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is not used; indexes 0 to 2 must match the order built in onClick.
        Object[] table = this.state;
        WowCommentHolder.handleClick((WowCommentHolder) table[0], (View) table[1], (JoinPoint) table[2]);
        return null;
    }
}
