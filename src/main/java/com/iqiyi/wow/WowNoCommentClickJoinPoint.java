/*
 * Closure that ViewClickAspect runs for an empty-comments tap: run reads holder, view and join
 * point from its state and calls WowNoCommentHolder.handleClick.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class WowNoCommentClickJoinPoint extends AroundClosure {
    public WowNoCommentClickJoinPoint(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is ignored; the casts depend on the array order packed in
        // WowNoCommentHolder.onClick.
        Object[] table = this.state;
        WowNoCommentHolder.handleClick((WowNoCommentHolder) table[0], (View) table[1], (JoinPoint) table[2]);
        return null;
    }
}
