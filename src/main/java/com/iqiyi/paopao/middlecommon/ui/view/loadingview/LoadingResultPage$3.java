package com.iqiyi.paopao.middlecommon.ui.view.loadingview;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

 class LoadingResultPage$3
  implements View.OnClickListener
{
  /**
   * Built once per class in the static block and shared by every instance.
   */
  static JoinPoint.StaticPart clickJoinPoint;
  LoadingResultPage page;

  static
  {
    initJoinPoints();
  }

  LoadingResultPage$3(LoadingResultPage page)
  {
    this.page = page;
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("LoadingResultPage.java", LoadingResultPage$3.class);
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.paopao.middlecommon.ui.view.loadingview.LoadingResultPage$3", "android.view.View", "v", "", "void"), 615);
  }

  /**
   * Only forwards the join point to the aspect's handleClick.
   */
  static void onClickBody(LoadingResultPage$3 listener, View view, JoinPoint joinPoint)
  {
    PingbackAspect.aspectOf().handleClick(joinPoint);
  }

  @Override
  public void onClick(View view)
  {
    // Each click builds a join point from the shared static part, then passes it to aroundClick
    // wrapped in a closure.
    JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
    PingbackAspect pingbackAspect = PingbackAspect.aspectOf();
    Object[] args = {this, view, joinPoint};
    pingbackAspect.aroundClick(new PageClickClosure(args).linkClosureAndJoinPoint(69648));
  }
}
