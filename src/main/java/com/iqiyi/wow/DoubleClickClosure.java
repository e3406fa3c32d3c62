/*
 * Carries a double tap into VideoDetailUiController.handleDoubleClick. doLike builds the state
 * array as {controller, MotionEvent, joinPoint} and passes it to LoginApsect.handleNeedLogin. run
 * casts the three entries back in that order.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.MotionEvent;

public class DoubleClickClosure extends AroundClosure {
    public DoubleClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramsArray) {
        Object[] localState = this.state;
        Object target = localState[0];
        Object arg1 = localState[1];
        Object arg2 = localState[2];
        VideoDetailUiController localController = (VideoDetailUiController) target;
        MotionEvent localMotionEvent = (MotionEvent) arg1;
        JoinPoint joinPoint = (JoinPoint) arg2;
        VideoDetailUiController.handleDoubleClick(localController, localMotionEvent, joinPoint);
        // Returns null because doLike is void.
        return null;
    }
}
