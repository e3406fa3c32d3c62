package com.iqiyi.commlib.ui.widget.tablayout;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** The tab click's body for PingbackAspect.aroundClick: state holds the listener, view and join point. */
public class CommonTabLayout$2$AjcClosure1 extends AroundClosure {
    public CommonTabLayout$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CommonTabLayout$2.onClickAdvice((CommonTabLayout$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
