package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Calls CommentInputView.handleClick when the aspect proceeds; state: input view, clicked view, JoinPoint. */
public class InputViewClickClosure extends AroundClosure {
    public InputViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        CommentInputView.handleClick((CommentInputView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
