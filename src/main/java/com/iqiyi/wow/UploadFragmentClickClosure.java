/*
 * Closure that, when run, takes the listener, view and join point from its state and passes them
 * to UploadClickListener.invokeOnClick. The run arguments are ignored.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class UploadFragmentClickClosure extends AroundClosure {
  public UploadFragmentClickClosure(Object[] args){super(args);}

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    UploadClickListener.invokeOnClick((UploadClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
