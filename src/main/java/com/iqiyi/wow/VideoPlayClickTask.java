package com.iqiyi.wow;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

import android.view.View;

import com.iqiyi.news.videougc.view.VideoPlayViewGPU$1;

public class VideoPlayClickTask
  extends AroundClosure
{
  public VideoPlayClickTask(Object[] objects)
  {
    super(objects);
  }
  
  /**
   * Expects state as {VideoPlayViewGPU$1, clicked View, JoinPoint}. Any other order fails the
   * casts with ClassCastException.
   */
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    paramArrayOfObject = this.state;
    VideoPlayViewGPU$1.handleClick((VideoPlayViewGPU$1)paramArrayOfObject[0], (View)paramArrayOfObject[1], (JoinPoint)paramArrayOfObject[2]);
    return null;
  }
}
