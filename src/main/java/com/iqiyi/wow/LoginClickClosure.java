package com.iqiyi.wow;

import android.view.View;

public class LoginClickClosure extends JoinPointClosure {
  public LoginClickClosure(Object[] state) {
      super(state);
  }

  /**
   * Runs once the login aspect lets the click proceed. The next stage is the click aspect.
   */
  @Override
  public Object run(Object[] args) {
      Object[] state = this.state;
      SubscribeView.handleClickAfterLogin((SubscribeView) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
  }
}
