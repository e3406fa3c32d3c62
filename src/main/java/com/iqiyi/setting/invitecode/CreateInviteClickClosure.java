package com.iqiyi.setting.invitecode;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateInviteClickClosure extends AroundClosure {
    public CreateInviteClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The order of state must match the array built in ShareInviteCodeActivity$1.onClick.
        ShareInviteCodeActivity$1.onClickBody((ShareInviteCodeActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
