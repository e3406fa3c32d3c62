/*
 * Carries a feedback-button click into AspectJ around advice: run unpacks the listener, the
 * clicked View and the JoinPoint from state slots 0 to 2 and calls
 * FeedBackClickListener.onClickAdvice, returning null.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class FeedBackClickClosure extends AroundClosure {

   public FeedBackClickClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      NegativeFeedBackDialogHelper.FeedBackClickListener.onClickAdvice((NegativeFeedBackDialogHelper.FeedBackClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
