package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SixthTapInvoker extends AroundClosure {
    public SixthTapInvoker(Object[] state) {
        super(state);
    }

    /**
     * The run arguments are ignored. The state holds listener, view and join point, in that order.
     */
    @Override
    public Object run(Object[] parameters) {
        Object[] param = state;
        CircleRankClickSix.onClickAdvice((CircleRankClickSix) param[0], (View) param[1], (JoinPoint) param[2]);
        return null;
    }
}
