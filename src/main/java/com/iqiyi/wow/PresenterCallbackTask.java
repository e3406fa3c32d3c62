/*
 * An AspectJ around-closure whose run calls CircleFragment.swtichToFollowedUpdateBody with the
 * fragment and join point held in state. It ignores params and returns null.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PresenterCallbackTask extends AroundClosure {

    /**
     * 创建一个闭包
     *
     * @param ctx 上下文参数
     */
    public PresenterCallbackTask(Object[] ctx) {
        super(ctx);
    }

    @Override
    public Object run(Object[] params) {
        CircleFragment.swtichToFollowedUpdateBody((CircleFragment) state[0],
                (JoinPoint) state[1]);
        return null;
    }
}
