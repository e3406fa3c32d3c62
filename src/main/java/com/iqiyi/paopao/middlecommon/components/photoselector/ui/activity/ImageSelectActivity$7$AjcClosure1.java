package com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

class ImageSelectActivity$7$AjcClosure1 extends AroundClosure {
    ImageSelectActivity$7$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ImageSelectActivity$7.onClick_aroundBody0((ImageSelectActivity$7) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
