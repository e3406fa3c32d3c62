/*
 * AspectJ around-closure that, when run, calls PagerSlidingTabStrip$4.onClickAroundBody with the
 * target, the clicked View and the JoinPoint stored at indexes 0 to 2 of its state array, and
 * returns null.
 */
package com.iqiyi.wow;

import android.view.View;

import org.velreren.basecore.widget.PagerSlidingTabStrip$4;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PagerTabStripTask extends AroundClosure {

    public PagerTabStripTask(Object[] _state) {
        super(_state);
    }

    @Override
    public Object run(Object[] _args) {
        Object[] state = this.state;
        PagerSlidingTabStrip$4.onClickAroundBody((PagerSlidingTabStrip$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
