/*
 * AspectJ around-closure. On proceed, it calls VideoDetailActivity.toggleStoreFeed with values
 * from its saved state array instead of run's args: the activity, a long, a boolean, another long
 * and the JoinPoint.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class ToggleStoreFeedClosure extends AroundClosure {
    public ToggleStoreFeedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoDetailActivity.toggleStoreFeed((VideoDetailActivity) state[0],
                Conversions.longValue(state[1]),
                Conversions.booleanValue(state[2]),
                Conversions.longValue(state[3]),
                (JoinPoint) state[4]);
        return null;
    }
}
