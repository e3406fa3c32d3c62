package com.iqiyi.wow;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import android.view.View;

/**
 * Click listener that routes through ViewClickAspect's debounced path instead of calling the
 * listener directly.
 */
class VideoEditViewGPU$1
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart clickJoinPoint = null;
  final VideoEditViewGPU editView;
  final ViewClickListener listener;
  
  static
  {
    initJoinPoints();
  }
  
  VideoEditViewGPU$1(VideoEditViewGPU paramVideoEditViewGPU, ViewClickListener paramViewClickListener)
  {
    editView = paramVideoEditViewGPU;
    listener = paramViewClickListener;
  }
  
  private static void initJoinPoints()
  {
    Factory localJoinPointFactory = new Factory("VideoEditViewGPU.java", VideoEditViewGPU$1.class);
    clickJoinPoint = localJoinPointFactory.makeSJP("method-execution", localJoinPointFactory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.view.VideoEditViewGPU$1", "android.view.View", "v", "", "void"), 108);
  }
  
  /**
   * A null listener makes the click a no-op. The aspect is notified in finally, even if the
   * listener throws.
   */
  static final void handleClick(VideoEditViewGPU$1 param1, View paramView, JoinPoint paramJoinPoint)
  {
    try
    {
      if (param1.listener != null) {
        param1.listener.onViewClick(paramView);
      }
      return;
    }
    finally
    {
      ViewClickAspect.getInstance().onClick(paramJoinPoint);
    }
  }
  
  @Override
  public void onClick(View paramView)
  {
    JoinPoint localJoinPoint = Factory.makeJP(clickJoinPoint, this, this, paramView);
    ViewClickAspect localViewClickAspect = ViewClickAspect.getInstance();
    Object[] arrayOfObject = { this, paramView, localJoinPoint };
    localViewClickAspect.aroundDebouncedOnClick(new VideoEditClickTask(arrayOfObject).linkClosureAndJoinPoint(69648));
  }
}
