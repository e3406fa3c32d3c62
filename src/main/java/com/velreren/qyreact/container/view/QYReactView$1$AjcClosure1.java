package com.velreren.qyreact.container.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QYReactView$1$AjcClosure1 extends AroundClosure {
    public QYReactView$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state array order must match the array built in onClick: listener, view, join point.
        Object[] state = this.state;
        QYReactView$1.onClickBody((QYReactView$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
