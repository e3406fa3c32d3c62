/*
 * Holds the dialog, the tapped view and the join point from onShareClick and, when the click
 * aspect runs it, passes them to handleShareClick.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class ShareDialogClickClosure extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        DetailShareDialogWrapper.handleShareClick((DetailShareDialogWrapper.ShareDialog) this.state[0],
                (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
    public ShareDialogClickClosure(Object[] state) {
        super(state);

    }
}
