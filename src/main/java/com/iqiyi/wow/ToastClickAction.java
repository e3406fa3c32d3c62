/*
 * Closure that unpacks its state as listener, view and join point at indices 0, 1 and 2, calls
 * NotificationToastClickListener.onClickBody with them, and returns null.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToastClickAction extends AroundClosure {

    public ToastClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        NotificationToastClickListener.onClickBody((NotificationToastClickListener) this.state[0], (View) this.state[1],(JoinPoint) this.state[2]);
        return null;
    }


}
