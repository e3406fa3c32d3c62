/*
 * Wraps a JsonAdapterClickHandler, a View and a JoinPoint held in the closure state and, when run,
 * passes them to JsonAdapterClickHandler.invokeClick, returning null.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// ======= Aspect Codes =======
public class AdapterClickTask extends AroundClosure {
  public AdapterClickTask(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    JsonAdapterClickHandler.invokeClick((JsonAdapterClickHandler) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
