package com.velreren.shortvideo.videocap.localvideo.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around-advice closure of the capture icon's click: proceeding runs LocalVideoSelectView.CapIconClickForwarder's
 * own onClick with the listener, view and join point it was built with.
 */
class AspectClosure extends AroundClosure {

    AspectClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) throws Throwable {
        LocalVideoSelectView.CapIconClickForwarder.onClick((LocalVideoSelectView.CapIconClickForwarder) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
