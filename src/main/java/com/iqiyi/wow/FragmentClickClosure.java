/*
 * Closure that the click aspect runs to execute the fragment's click body: run unpacks the state
 * array as fragment, view and join point, then calls onBackClicked.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class FragmentClickClosure extends AroundClosure {

    public FragmentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] closureState = this.state;
        UserVideoListFragment.onBackClicked((UserVideoListFragment) (closureState[0]), (View) (closureState[1]), (JoinPoint) (closureState[2]));
        return null;
    }

}
