package com.iqiyi.wow;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

import android.view.View;

/**
 * Runs the listener's click body. state order {listener, view, joinPoint} must match the array
 * built in UserVideoListFragment.LoadingViewClickListener.onClick.
 */
public class ViewClickClosure extends AroundClosure {

    public ViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] closureState = this.state;
        UserVideoListFragment.LoadingViewClickListener.finishJoinPoint((UserVideoListFragment.LoadingViewClickListener) (closureState[0]), (View) (closureState[1]), (JoinPoint) (closureState[2]));
        return null;
    }

}
