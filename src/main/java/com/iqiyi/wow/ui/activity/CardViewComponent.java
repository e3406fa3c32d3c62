package com.iqiyi.wow.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the retry button's click (MainActivity.InviteCodeRetryClickListener) inside the pingback aspect's around advice; the
 * state holds the listener, the view and the join point, in onClick's order.
 */
public class CardViewComponent extends AroundClosure {
    public CardViewComponent(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        MainActivity.InviteCodeRetryClickListener.trackClick((MainActivity.InviteCodeRetryClickListener) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
