package com.iqiyi.wow;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

import android.view.View;

import com.iqiyi.news.videougc.view.VideoPlayClickListener;

public class VideoPlayClickTask
  extends AroundClosure
{
  public VideoPlayClickTask(Object[] objects)
  {
    super(objects);
  }
  
  /**
   * Expects state as {VideoPlayClickListener, clicked View, JoinPoint}. Any other order fails the
   * casts with ClassCastException.
   */
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    paramArrayOfObject = this.state;
    VideoPlayClickListener.dispatchClick((VideoPlayClickListener)paramArrayOfObject[0], (View)paramArrayOfObject[1], (JoinPoint)paramArrayOfObject[2]);
    return null;
  }
}
