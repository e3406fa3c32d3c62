/*
 * Closure whose run ignores its argument array and calls DebugPluginActivity.handleBackClick with
 * the activity and join point held, in that order, in its state array.
 */
package com.iqiyi.wow;


import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure {

    public BackClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DebugPluginActivity.handleBackClick((DebugPluginActivity)state[0], (JoinPoint)state[1]);
        return null;
    }
}
