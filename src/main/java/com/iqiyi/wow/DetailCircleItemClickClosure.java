/*
 * An AspectJ around-closure that carries the arguments of an intercepted circle-item click and,
 * when run, replays the original click body through VideoDetailUiController.handleCircleItemClick.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailCircleItemClickClosure extends AroundClosure {
    /**
     * Invokes handleCircleItemClick with the state from onCircleItemClick: index 0 the controller,
     * 1 the view, 2 the join point.
     */
    public DetailCircleItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramsArray) {
        // run ignores paramsArray and reads the array that the AroundClosure constructor kept. The
        // casts throw ClassCastException if the order 0 controller, 1 view, 2 join point is
        // broken.
        Object[] localState = this.state;
        Object target = localState[0];
        Object arg1 = localState[1];
        Object arg2 = localState[2];
        VideoDetailUiController localController = (VideoDetailUiController) target;
        View localView = (View) arg1;
        JoinPoint joinPoint = (JoinPoint) arg2;
        VideoDetailUiController.handleCircleItemClick(localController, localView, joinPoint);
        // null is the result handed back to the caller of proceed.
        return null;
    }
}
