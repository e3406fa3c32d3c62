/*
 * Carries a delete-button click into AspectJ around advice: run takes the listener, the clicked
 * View and the JoinPoint from state slots 0 to 2 and calls DeleteButtonClickListener.onClickBody,
 * returning null.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class DeleteButtonClickClosure extends AroundClosure {

   public DeleteButtonClickClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      DeleteButtonClickListener.onClickBody((DeleteButtonClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
