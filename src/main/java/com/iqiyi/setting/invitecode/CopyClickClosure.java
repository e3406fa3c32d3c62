package com.iqiyi.setting.invitecode;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CopyClickClosure extends AroundClosure {
    public CopyClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The order of state must match the array built in ShareInviteCodeActivity$3.onClick.
        ShareInviteCodeActivity$3.onClickBody((ShareInviteCodeActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
