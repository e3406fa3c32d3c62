/*
 * Handles taps on the close button that CommonWebView overlays in immersive layout. onClick builds
 * a join point from the static part prepared once in the static initializer and hands a closure
 * holding this listener, the view and that join point to PingbackAspect.aroundClick.
 * handleClickAdvice holds the click behaviour itself: it opens the main page or finishes the
 * owning activity, and in every path reports the click to PingbackAspect.afterClick.
 */
package com.iqiyi.webcontainer.commonwebview;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

class CloseButtonClickListener
  implements View.OnClickListener
{
  /**
   * Built once per class load by createJoinPoints; onClick reads it for every join point it makes.
   */
  private static JoinPoint.StaticPart joinPointStaticPart = null;
  final CommonWebView owner;

  static
  {
    createJoinPoints();
  }

  CloseButtonClickListener(CommonWebView paramCommonWebView)
  {
    this.owner = paramCommonWebView;
  }

  private static void createJoinPoints()
  {
    Factory localFactory = new Factory("CommonWebView.java", CloseButtonClickListener.class);
    joinPointStaticPart = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "com.iqiyi.webcontainer.commonwebview.CommonWebView$1", "android.view.View", "v", "", "void"), 431);
  }

  static final void handleClickAdvice(CloseButtonClickListener param1, View paramView, JoinPoint paramJoinPoint)
  {
    try
    {
      // Follows the same rule as CommonWebView.closeWeb: when the configuration asks to finish to
      // the main activity, the main page is opened instead of finishing.
      if ((param1.owner.configuration != null) && (param1.owner.configuration.mFinishToMainActivity))
      {
        QYIntent localQYIntent = new QYIntent("iqiyi://router/main_page");
        ActivityRouter.getInstance().start(param1.owner, localQYIntent);
        // Passing 0 and 0 suppresses the transition animation for the main-page launch.
        param1.owner.overridePendingTransition(0, 0);
        return;
      }
      param1.owner.finish();
      return;
    }
    finally
    {
      // Sits in finally so the click is reported even if routing or finish throws.
      PingbackAspect.aspectOf().afterClick(paramJoinPoint);
    }
  }

  @Override
  public void onClick(View paramView)
  {
    // 点击逻辑经由埋点切面执行
    JoinPoint localJoinPoint = Factory.makeJP(joinPointStaticPart, this, this, paramView);
    PingbackAspect localPingbackAspect = PingbackAspect.aspectOf();
    Object[] arrayOfObject = new Object[3];
    arrayOfObject[0] = this;
    arrayOfObject[1] = paramView;
    arrayOfObject[2] = localJoinPoint;
    localPingbackAspect.aroundClick(new CloseButtonClickClosure(arrayOfObject).linkClosureAndJoinPoint(69648));
  }
}
