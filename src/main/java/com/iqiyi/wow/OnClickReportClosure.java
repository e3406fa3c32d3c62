package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure handed to the login aspect: state 0 is the helper, 1 the join point; runs the report body.
 */
public class OnClickReportClosure extends AroundClosure {

   public OnClickReportClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      NegativeFeedBackDialogHelper.reportFeedback((NegativeFeedBackDialogHelper)state[0], (JoinPoint)state[1]);
      return null;
   }
}
