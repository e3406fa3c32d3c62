/*
 * A closure given to LoginApsect by storeFeed; run unboxes the news id, stored flag and uploader
 * id from slots 1 to 3 with Conversions and calls handleStoreFeed with the holder and join point.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;


public class StoreFeedJoinPoint extends AroundClosure {
    public StoreFeedJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] _state = this.state;
        BlockStatusViewHolder.handleStoreFeed(((BlockStatusViewHolder)_state[0]), Conversions.longValue(_state[1]), Conversions.booleanValue(_state[2]), Conversions.longValue(_state[3]), ((JoinPoint)_state[4]));
        return null;
    }
}
