/*
 * Subclass of AspectJ's AroundClosure that stores [listener, view, join point] and, when run,
 * ignores its argument, passes that saved state to CoverClickListener.onClickAdvice and returns
 * null.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CoverClickClosure
  extends AroundClosure
{
  public CoverClickClosure(Object[] args)
  {
    super(args);
  }
  
  @Override
  public Object run(Object[] args)
  {
    args = this.state;
    CoverClickListener.onClickAdvice((CoverClickListener)args[0], (View)args[1], (JoinPoint)args[2]);
    return null;
  }
}
