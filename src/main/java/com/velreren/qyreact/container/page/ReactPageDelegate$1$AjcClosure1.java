package com.velreren.qyreact.container.page;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure. run passes the captured listener, view and join point on to
 * handleRetryClick.
 */
public class ReactPageDelegate$1$AjcClosure1 extends AroundClosure {
   public ReactPageDelegate$1$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ReactPageDelegate$1.handleRetryClick((ReactPageDelegate$1) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
   }
}
