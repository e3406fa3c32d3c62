/*
 * Carries a save click through the click aspect as an AspectJ around closure; run passes the
 * captured listener, view and join point to onClickBody.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class SaveClickAdvice extends AroundClosure {

  public SaveClickAdvice(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SaveClickListener.onClickBody((SaveClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
