package org.velreren.basecore.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds {titlebar, clicked view, join point} so the aspect can run the menu item click. The array
 * order must match the casts in run.
 */
class OnClickClosure extends AroundClosure {

    OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Titlebar.dispatchMenuItemClick((Titlebar) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
