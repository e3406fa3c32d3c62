package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Body of MainPageTitleView.gotoUserZone, run by the login aspect once the user is logged in.
 */
public class UserZoneLoginClosure extends AroundClosure {
    public UserZoneLoginClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // State order matches gotoUserZone: the view first, then the join point.
        Object[] state = this.state;
        MainPageTitleView.openUserZone((MainPageTitleView) state[0], (JoinPoint) state[1]);
        return null;
    }
}
