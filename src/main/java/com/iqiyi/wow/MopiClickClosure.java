/*
 * Around-closure for mopi tab clicks: run unpacks the listener, view and join point stored at
 * construction, calls MopiClickListener.onClickAdvice with them and returns null.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MopiClickClosure extends AroundClosure
{
    public MopiClickClosure(final Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(final Object[] array) {
        final Object[] state = this.state;
        MopiClickListener.onClickAdvice((MopiClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
