/*
 * Carries a confirm-dialog click to ConfirmDialog.handleClick; run ignores its argument and
 * unpacks the dialog, view and join point stored at construction.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfirmDialogClickAction extends AroundClosure {
    public ConfirmDialogClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        ConfirmDialog.handleClick((ConfirmDialog) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
