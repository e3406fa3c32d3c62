/*
 * Closure that runs DeviceInfoFragment.copyUserId with the fragment, view and join point held in
 * its state array.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CopyUserIdClickAction extends AroundClosure {
    public CopyUserIdClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object target = this.state[0];
        View view = (View) this.state[1];
        JoinPoint joinPoint = (JoinPoint) this.state[2];
        ((DeviceInfoFragment)target).copyUserId(view, joinPoint);
        return null;
    }
}
