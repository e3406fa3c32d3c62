package com.iqiyi.news.videougc.music;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.iqiyi.libraries.utils.NetworkUtils;
import com.iqiyi.wow.ViewClickAspect;

class ErrorFragment$1 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final ErrorFragment this$0;

  static {
    ajc$preClinit();
  }

  ErrorFragment$1(ErrorFragment fragment) {
    this$0 = fragment;
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("ErrorFragment.java", ErrorFragment$1.class);
    // Built once during static init, so the static part exists before any onClick creates a join
    // point.
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.music.ErrorFragment$1", "android.view.View", "v", "",
        "void"), 38);
  }

  /**
   * The click body. It is reached only through the closure that onClick hands to the aspect.
   */
  static final void onClick_aroundBody0(ErrorFragment$1 listener, View v, JoinPoint joinPoint) {
    try {
      //有网络时关闭错误页
      if (NetworkUtils.isNetworkAvailable(listener.this$0.getContext()) && listener.this$0.interactionListener != null) {
        try {
          // Exceptions are printed rather than thrown, so a tap cannot crash the page.
          listener.this$0.getFragmentManager().popBackStack();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } finally {
      // Kept in finally so afterOnClick runs even when the body throws.
      ViewClickAspect.getInstance().afterOnClick(joinPoint);
    }
  }
  
  @Override
  public void onClick(View view) {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    ViewClickAspect viewClickAspect = ViewClickAspect.getInstance();
    Object[] args = {this, view, joinPoint};
    //点击交由切面处理
    viewClickAspect.aroundDebouncedOnClick(new ErrorFragment$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}
