package com.iqiyi.setting.invitecode;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowDialogClosure extends AroundClosure {
    public ShowDialogClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The order of state must match the array built in ShareInviteCodeActivity$4.onClick.
        ShareInviteCodeActivity$4.onClickBody((ShareInviteCodeActivity$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
