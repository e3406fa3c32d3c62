package com.iqiyi.wow;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

import android.view.View;

public class WeMediaClickJoinPoint extends AroundClosure {
  public WeMediaClickJoinPoint(Object[] state) {
    super(state);
  }

  // Unpacks the captured listener, view and join point and runs the click handler
  @Override
  public Object run(Object[] state) {
    Object[] stateClone = this.state;
    Object listener = stateClone[0];
    // State order must match the array built in onClick: listener, view, join point.
    WeMediaClickListener.handleClick((WeMediaClickListener) listener, (View) stateClone[1], (JoinPoint) stateClone[2]);
    return null;
  }
}
