/*
 * A closure given to ViewClickAspect.aroundClick by ShareClickListener.onClick; run unpacks
 * listener, view and join point from slots 0 to 2 and calls handleShareClick.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class ShareClickJoinPoint extends AroundClosure {
    public ShareClickJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] _state = this.state;
        ShareClickListener.handleShareClick(((ShareClickListener)_state[0]), ((View)_state[1]), ((JoinPoint)_state[2]));
        return null;
    }
}
