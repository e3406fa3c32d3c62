/*
 * AspectJ around-closure: when the advice proceeds, run casts its two saved state entries back to
 * the handler and join point and passes them to ActionHandler.invokeAdvised.
 */
package com.iqiyi.wow;


import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActionHandlerClosure extends AroundClosure {


    public ActionHandlerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] ins) {
        Object[] state = this.state;
        ActionHandler.invokeAdvised((ActionHandler) state[0], (JoinPoint) state[1]);
        return null;
    }

}
