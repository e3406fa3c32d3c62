/*
 * AspectJ around-closure whose run unpacks the cancel listener, clicked view and join point from
 * its state array, in that order, and calls CancelClickListener.onClickAdvice; it returns null.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SeekBarCancelClickClosure extends AroundClosure {
    public SeekBarCancelClickClosure(Object[] objs) {
        super(objs);
    }


    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoSeekBarView.CancelClickListener.onClickAdvice((VideoSeekBarView.CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
