/*
 * Holds saved arguments for AspectJ around advice; run passes the stored dialog and join point to
 * CircleFeedActionDialog.onReportConfirmed.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class StateActionTask extends AroundClosure {
    public StateActionTask(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CircleFeedActionDialog.onReportConfirmed((CircleFeedActionDialog) state[0], (JoinPoint) state[1]);
        return null;
    }


}
