/*
 * Subclass of AspectJ's AroundClosure that stores [listener, view, join point] and, when run,
 * ignores its argument, passes that saved state to VolumeClickListener.onClickAdvice and returns
 * null.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

import android.view.View;

public class VolumeClickClosure
  extends AroundClosure
{
  public VolumeClickClosure(Object[] args)
  {
    super(args);
  }
  
  @Override
  public Object run(Object[] args)
  {
    args = this.state;
    VolumeClickListener.onClickAdvice((VolumeClickListener)args[0], (View)args[1], (JoinPoint)args[2]);
    return null;
  }
}
