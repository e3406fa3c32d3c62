/*
 * Around-advice closure that, when the aspect proceeds, calls
 * PrivacySecureFragment.openPrivacySetting with the fragment and join point stored at state
 * indexes 0 and 1.
 */
package com.iqiyi.wow;


import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureInvoker extends AroundClosure {
    public ClosureInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        com.iqiyi.wow.PrivacySecureFragment.openPrivacySetting(
                (PrivacySecureFragment)state[0], (JoinPoint)state[1]);
        return null;
    }
}
