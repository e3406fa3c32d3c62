/*
 * An AspectJ around-closure whose run calls CircleFragment.subCircleBody with the fragment, a
 * string, an unboxed boolean and the join point, taken from state in that order. It ignores params
 * and returns null.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PresenterParamTask extends AroundClosure {

    /**
     * 创建一个闭包
     *
     * @param ctx 上下文参数
     */
    public PresenterParamTask(Object[] ctx) {
        super(ctx);
    }

    @Override
    public Object run(Object[] params) {
        CircleFragment.subCircleBody((CircleFragment) state[0],
                (String) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
