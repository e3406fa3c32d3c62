package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs CircleFeedActionDialog.onReportConfirmed once the login aspect lets the report through,
 * with the dialog and join point that clickReportButton stored, in that order.
 */
public class CircleFeedActionReportClosure extends AroundClosure {

    public CircleFeedActionReportClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CircleFeedActionDialog.onReportConfirmed((CircleFeedActionDialog) state[0], (JoinPoint) state[1]);
        return null;
    }
}
