/*
 * Carries a cancel click through the click aspect as an AspectJ around closure, and hands the
 * captured arguments to onClickBody when the aspect runs it.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelClickAdvice extends AroundClosure {

  public CancelClickAdvice(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    MusicProgressController.CancelClickListener.onClickBody((MusicProgressController.CancelClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
