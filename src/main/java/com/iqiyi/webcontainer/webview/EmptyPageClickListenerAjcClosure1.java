package com.iqiyi.webcontainer.webview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the listener's click body with the state captured in onClick.
 */
public class EmptyPageClickListenerAjcClosure1 extends AroundClosure {
    public EmptyPageClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot order must match the array built in EmptyPageClickListener.onClick: listener, view,
        // join point.
        EmptyPageClickListener.onClickBody((EmptyPageClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
