/*
 * Around-closure whose run ignores its argument and calls SampleActivity.shareWeChat with the
 * stored state, an activity followed by a join point.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

// Runs SampleActivity.shareWeChat when the aspect proceeds.
public class ShareWeChatAspect extends AroundClosure {

    public ShareWeChatAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        SampleActivity.shareWeChat((SampleActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
