package com.iqiyi.setting.invitecode;

import android.view.View;

import com.iqiyi.datasource.network.rxmethod.RxInviteCode;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the "点击创建" button shown in the CREATE state.
 */
class ShareInviteCodeActivity$1 implements View.OnClickListener {
  static JoinPoint.StaticPart clickStaticPart;
  ShareInviteCodeActivity activity;

  static {
    initStaticParts();
  }

  ShareInviteCodeActivity$1(ShareInviteCodeActivity activity) {
    this.activity = activity;
  }

  private static void initStaticParts() {
    Factory factory = new Factory("ShareInviteCodeActivity.java", ShareInviteCodeActivity$1.class);
    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.setting.invitecode.ShareInviteCodeActivity$1", "android.view.View", "v", "", "void"), 113);
  }

  // requests creation of a new invite code
  static void onClickBody(ShareInviteCodeActivity$1 listener, View paramView, JoinPoint joinPoint) {
    // Asks for a code with argument 1 under the activity's task id, so the reply reaches
    // onInviteCodeGetEvent. afterClick sits in finally so the pingback is closed even if the
    // request throws.
    try {
      RxInviteCode.requestInviteCode(listener.activity.getRxTaskID(), 1);
    } finally {
      PingbackAspect.getInstance().afterClick(joinPoint);
    }
  }

  @Override
  public void onClick(View paramView) {
    JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, paramView);
    // Runs the click through aroundClick with a closure that runs onClickBody.
    PingbackAspect.getInstance().aroundClick(new CreateInviteClickClosure(new Object[] { this, paramView, joinPoint }).linkClosureAndJoinPoint(69648));
  }
}
