/*
 * Lets a back click's body run later: run ignores its argument and passes the captured listener,
 * view and join point to handleBackClick.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickAction extends AroundClosure {
    public BackClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        UserVideoDraftListFragment.BackClickListener.handleBackClick((UserVideoDraftListFragment.BackClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
