/*
 * Around-advice closure for the privacy rows: state holds the fragment and the join point, and run
 * passes them to PrivacySettingFragment.debounceClickAgreement, returning null.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrivacySettingClosure extends AroundClosure {

    public PrivacySettingClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PrivacySettingFragment.debounceClickAgreement((PrivacySettingFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
