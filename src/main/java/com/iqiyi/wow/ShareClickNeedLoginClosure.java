/*
 * Carries the arguments of handleShareClickNeedLogin to the login aspect; when run, it unpacks
 * them by index, unboxing the request code, to call performShareClick.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ShareClickNeedLoginClosure extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        DetailShareDialogWrapper.performShareClick((DetailShareDialogWrapper) this.state[0],
                (String) this.state[1], (String) this.state[2], Conversions.intValue(this.state[3]), (JoinPoint) this.state[4]);
        return null;
    }

    public ShareClickNeedLoginClosure(Object[] state) {
        super(state);

    }
}
