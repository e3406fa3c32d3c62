/*
 * Closure that ViewClickAspect runs for a comment picture tap: run reads listener, view and join
 * point from the state packed by WowCommentPhotoClickListener.onClick and calls its handleClick.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class WowCommentPhotoClickJoinPoint extends AroundClosure {
    public WowCommentPhotoClickJoinPoint(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is ignored, and the casts rely on the array order built in onClick.
        Object[] table = this.state;
        WowCommentPhotoClickListener.handleClick((WowCommentPhotoClickListener) table[0], (View) table[1], (JoinPoint) table[2]);
        return null;
    }
}
