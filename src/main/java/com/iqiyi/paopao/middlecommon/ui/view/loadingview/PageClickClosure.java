package com.iqiyi.paopao.middlecommon.ui.view.loadingview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds {listener, view, join point} so the pingback aspect can run the result page's click.
 */
class PageClickClosure extends AroundClosure {

    PageClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoadingResultPage$3.onClickBody((LoadingResultPage$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
