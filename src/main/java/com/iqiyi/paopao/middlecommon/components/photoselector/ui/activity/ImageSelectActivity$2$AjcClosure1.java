package com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

class ImageSelectActivity$2$AjcClosure1 extends AroundClosure {
    ImageSelectActivity$2$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ImageSelectActivity$2.onClick_aroundBody0((ImageSelectActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
