/*
 * Around-closure built by onTestApiClick; run calls SampleActivity.refreshFeed with the stored
 * activity, clicked view and join point, in that order, ignoring its argument.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs SampleActivity.refreshFeed when the aspect proceeds.
public class RefreshFeedAspect extends AroundClosure {

    public RefreshFeedAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        SampleActivity.refreshFeed((SampleActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
