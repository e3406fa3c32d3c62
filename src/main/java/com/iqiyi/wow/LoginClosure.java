/*
 * Carries a login call to LoginApsect. Its run reads the view and the join point from its two
 * state slots, calls doLogin and returns null.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginClosure extends AroundClosure {
    public LoginClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WowCommentRecycleView.doLogin((WowCommentRecycleView) state[0], (JoinPoint) state[1]);
        return null;
    }
}
