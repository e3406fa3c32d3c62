/*
 * Closure that ViewClickAspect runs for a "more comments" tap: run reads holder, view and join
 * point from its state and calls WowMoreCommentViewHolder.handleClick.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class WowMoreCommentClickJoinPoint extends AroundClosure {
    public WowMoreCommentClickJoinPoint(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is ignored; indexes 0 to 2 follow the array packed in
        // WowMoreCommentViewHolder.onClick.
        Object[] table = this.state;
        WowMoreCommentViewHolder.handleClick((WowMoreCommentViewHolder) table[0], (View) table[1], (JoinPoint) table[2]);
        return null;
    }
}
