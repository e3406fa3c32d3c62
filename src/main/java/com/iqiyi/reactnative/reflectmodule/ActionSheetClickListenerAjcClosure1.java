package com.iqiyi.reactnative.reflectmodule;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The closure handed to PingbackAspect.aroundClick. Running it performs the click body with the
 * listener, view and join point taken from state.
 */
public class ActionSheetClickListenerAjcClosure1 extends AroundClosure {
    public ActionSheetClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ActionSheetClickListener.onClick_aroundBody0((ActionSheetClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
