package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

/**
 * Closure passed to the login aspect; run unpacks the stored view, clicked view and join point and
 * forwards them to SubscribeView.handleClickAfterLogin.
 */
public class LoginClickClosure extends AroundClosure {
  public LoginClickClosure(Object[] state) {
      super(state);
  }

  @Override
  public Object run(Object[] args) {
      Object[] state = this.state;
      SubscribeView.handleClickAfterLogin((SubscribeView) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
  }
}
