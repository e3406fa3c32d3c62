/*
 * Around-closure whose state holds the listener, the view and the join point; run ignores its
 * arguments and passes that state to FeedbackViewHolderClickListener.onClickAdvice.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickJoinPointClosure extends AroundClosure {
    public OnClickJoinPointClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        // Slot order must match the array built in FeedbackViewHolderClickListener.onClick:
        // listener, view, join point.
        FeedbackViewHolderClickListener.onClickAdvice((FeedbackViewHolderClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
