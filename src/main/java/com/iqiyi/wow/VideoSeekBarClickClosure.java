/*
 * AspectJ around-closure whose run unpacks the root click listener, clicked view and join point
 * from its state array, in that order, and calls VideoSeekBarRootClickListener.onClickAdvice; it
 * returns null.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

import android.view.View;

public class VideoSeekBarClickClosure extends AroundClosure {
    public VideoSeekBarClickClosure(Object[] objs) {
        super(objs);
    }


    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoSeekBarRootClickListener.onClickAdvice((VideoSeekBarRootClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
