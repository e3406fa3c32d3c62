/*
 * Holds the window, the clicked view and the join point in its state array. When ClickAspect runs
 * it, it passes them to CircleFeedShieldWindow.handleClick and returns null.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CircleFeedShieldClickClosure extends AroundClosure {
    public CircleFeedShieldClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CircleFeedShieldWindow.handleClick((CircleFeedShieldWindow) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
