package org.velreren.card.v3.block.blockmodel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds {tab click listener, clicked view, join point} so the aspect can run the tab click.
 */
class TabClickClosure extends AroundClosure {

    TabClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TabClickListener.onClickBody((TabClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
