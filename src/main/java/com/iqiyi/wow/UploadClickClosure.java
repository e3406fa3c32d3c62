/*
 * AspectJ around-closure that, when run, forwards a click to
 * UserVideoListUploadHolder.onClickInternal with the holder, view and join point captured at
 * construction.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

import android.view.View;

public class UploadClickClosure  extends AroundClosure {

    public UploadClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserVideoListUploadHolder.onClickInternal((UserVideoListUploadHolder) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
