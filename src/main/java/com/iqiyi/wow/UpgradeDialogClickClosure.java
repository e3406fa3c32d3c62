/*
 * Carries an upgrade-dialog click into AspectJ around advice: run takes the dialog, the View and
 * the JoinPoint from state slots 0 to 2 and calls UpgradeDialog.onClickAdvice, returning null.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UpgradeDialogClickClosure extends AroundClosure {

   public UpgradeDialogClickClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      UpgradeDialog.onClickAdvice((UpgradeDialog)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
