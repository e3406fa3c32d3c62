package com.iqiyi.wow;

import android.view.View;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

/**
 * state holds the listener, the view and the join point, in that order, as built in
 * BaseDialogActivity.AgreeClickListener.onClick.
 */
public class ConfirmClosure  extends AroundClosure {
    public ConfirmClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] rawArgs) {
        BaseDialogActivity.AgreeClickListener.handleClick((BaseDialogActivity.AgreeClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
