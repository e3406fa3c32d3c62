package com.iqiyi.mp.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds {activity, view, join point} so the pingback aspect can run the avatar screen's click.
 */
class AvatarPreviewClickClosure extends AroundClosure {

    AvatarPreviewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MPUserAvatarPreviewActivity.onClickBody((MPUserAvatarPreviewActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
