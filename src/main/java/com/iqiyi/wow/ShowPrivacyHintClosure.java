package com.iqiyi.wow;

import android.view.View;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

/**
 * state holds the listener, the view and the join point, in that order, as built in
 * BaseDialogActivity.ConsentNoticeClickListener.onClick.
 */
public class ShowPrivacyHintClosure extends AroundClosure {
    public ShowPrivacyHintClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] rawArgs) {
        BaseDialogActivity.ConsentNoticeClickListener.handleClick((BaseDialogActivity.ConsentNoticeClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
