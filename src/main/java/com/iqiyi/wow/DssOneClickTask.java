package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

/**
 * Runs the hero row's share click body once ViewClickAspect lets the click through.
 */
public class DssOneClickTask extends AroundClosure {
    public DssOneClickTask(Object[] state) {
        super(state);
    }

    /**
     * Reads this.state, filled in onClick as listener, view, join point.
     */
    @Override
    public Object run(Object[] state) {
        Object[] _state = this.state;
        HeroRankListAdapter2.ShareClickListener.onClickAdvice((HeroRankListAdapter2.ShareClickListener) _state[0], (View) _state[1], (JoinPoint) _state[2]);
        return null;
    }
}
