package org.velreren.basecore.card.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds {tab click listener, clicked view, join point} so the aspect can run the tab click.
 */
class SimpleTabClickClosure extends AroundClosure {

    SimpleTabClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SimpleTabIndicator.TabClickListener.onClick_aroundBody0((SimpleTabIndicator.TabClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
