package com.iqiyi.wow;

import android.view.View;

/**
 * Closure handed to aroundClick. run unpacks listener, view and join point, then calls the cancel
 * body.
 */
public class CancelClickAdvice extends cnn {

  public CancelClickAdvice(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    CancelClickListener.onClickBody((CancelClickListener)state[0], (View)state[1], (cnf)state[2]);
    return null;
  }
}
