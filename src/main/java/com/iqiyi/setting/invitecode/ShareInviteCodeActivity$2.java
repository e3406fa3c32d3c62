package com.iqiyi.setting.invitecode;

import android.view.View;

import com.iqiyi.datasource.network.rxmethod.RxInviteCode;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the "点击续期" button shown in the EXPIRE state. It sends the same request as the
 * create listener, with argument 1.
 */
class ShareInviteCodeActivity$2 implements View.OnClickListener {
  static JoinPoint.StaticPart clickStaticPart;
  ShareInviteCodeActivity activity;

  static {
    initStaticParts();
  }

  ShareInviteCodeActivity$2(ShareInviteCodeActivity activity) {
    this.activity = activity;
  }

  private static void initStaticParts() {
    Factory factory = new Factory("ShareInviteCodeActivity.java", ShareInviteCodeActivity$2.class);
    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.setting.invitecode.ShareInviteCodeActivity$2", "android.view.View", "v", "", "void"), 136);
  }

  // requests renewal of the expired invite code
  static void onClickBody(ShareInviteCodeActivity$2 listener, View paramView, JoinPoint joinPoint) {
    // The reply arrives as an ordinary invite-code event, so the page redraws from whatever expiry
    // comes back. afterClick in finally runs even if the request throws.
    try {
      RxInviteCode.requestInviteCode(listener.activity.getRxTaskID(), 1);
    } finally {
      PingbackAspect.getInstance().afterClick(joinPoint);
    }
  }

  @Override
  public void onClick(View paramView) {
    JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, paramView);
    PingbackAspect.getInstance().aroundClick(new ExtendInviteClickClosure(new Object[] { this, paramView, joinPoint }).linkClosureAndJoinPoint(69648));
  }
}
