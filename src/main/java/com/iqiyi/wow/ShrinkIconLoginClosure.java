package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Body of MainPageTitleView.onShrinkTitleIcon, run by the login aspect once the user is logged in.
 */
public class ShrinkIconLoginClosure extends AroundClosure {
    public ShrinkIconLoginClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // State order matches onShrinkTitleIcon: the view first, then the join point.
        Object[] state = this.state;
        MainPageTitleView.adviseUserZoneClick((MainPageTitleView) state[0], (JoinPoint) state[1]);
        return null;
    }
}
