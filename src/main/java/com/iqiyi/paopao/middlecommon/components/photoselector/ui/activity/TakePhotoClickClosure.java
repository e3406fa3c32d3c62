package com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds {listener, view, join point} so the pingback aspect can run the take-photo click.
 */
class TakePhotoClickClosure extends AroundClosure {

    TakePhotoClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TakePhotoActivity$3.onClickAdvice((TakePhotoActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
