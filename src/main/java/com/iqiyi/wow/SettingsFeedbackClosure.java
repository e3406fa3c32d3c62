/*
 * Wraps the feedback click for the click aspect: run casts state[0] to the SettingsFragment and
 * state[1] to its JoinPoint, calls SettingsFragment.openFeedback with them and returns null,
 * ignoring its own arguments.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class SettingsFeedbackClosure extends AroundClosure{
    public SettingsFeedbackClosure(Object[] state) {
        super(state);
    }
    @Override
    public Object run(Object[] paramsObject) {
        final Object[] state = this.state;
        final SettingsFragment fragment = (SettingsFragment) state[0];
        final JoinPoint joinPoint = (JoinPoint) state[1];
            SettingsFragment.openFeedback(fragment, joinPoint);
            return null;
        }
}
