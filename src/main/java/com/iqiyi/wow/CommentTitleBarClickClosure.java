/*
 * Holds the title bar, the clicked view and the join point in its state array. When ClickAspect
 * runs it, it passes them to CommentTitleBar.handleClick and returns null.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommentTitleBarClickClosure extends AroundClosure {
    public CommentTitleBarClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CommentTitleBar.handleClick((CommentTitleBar) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
