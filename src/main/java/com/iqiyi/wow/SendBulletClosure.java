/*
 * AspectJ around-closure. When an around advice proceeds, run unpacks the state given to the
 * constructor, not run's own args, and calls VideoDetailActivity.sendBullet with the activity, a
 * String and the JoinPoint.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class SendBulletClosure extends AroundClosure {
    public SendBulletClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoDetailActivity.sendBullet(
                (VideoDetailActivity) state[0], (String) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
