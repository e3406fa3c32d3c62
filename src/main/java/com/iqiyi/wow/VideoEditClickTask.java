package com.iqiyi.wow;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

import android.view.View;

public class VideoEditClickTask
  extends AroundClosure
{
  public VideoEditClickTask(Object[] objects)
  {
    super(objects);
  }
  
  /**
   * Expects state as {VideoEditViewGPU.ClickForwarder, clicked View, JoinPoint}; any other order fails the
   * casts.
   */
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    paramArrayOfObject = this.state;
    VideoEditViewGPU.ClickForwarder.handleClick((VideoEditViewGPU.ClickForwarder)paramArrayOfObject[0], (View)paramArrayOfObject[1], (JoinPoint)paramArrayOfObject[2]);
    return null;
  }
}
