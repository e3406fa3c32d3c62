package com.iqiyi.setting.invitecode;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure {
    public BackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The order of state must match the array built in ShareInviteCodeActivity.onBackClick.
        ShareInviteCodeActivity.onBackClickBody((ShareInviteCodeActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
