package com.iqiyi.setting.invitecode;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import com.velreren.baselib.utils.ui.ClipboardUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.velreren.basecore.widget.ToastUtils;

/**
 * Listener for the copy button shown in the AVAILABLE state.
 */
class ShareInviteCodeActivity$3 implements View.OnClickListener {
  static JoinPoint.StaticPart clickStaticPart;
  ShareInviteCodeActivity activity;

  static {
    initStaticParts();
  }

  ShareInviteCodeActivity$3(ShareInviteCodeActivity activity) {
    this.activity = activity;
  }

  private static void initStaticParts() {
    Factory factory = new Factory("ShareInviteCodeActivity.java", ShareInviteCodeActivity$3.class);
    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.setting.invitecode.ShareInviteCodeActivity$3", "android.view.View", "v", "", "void"), 166);
  }

  // copies the invite code to the clipboard
  static void onClickBody(ShareInviteCodeActivity$3 listener, View paramView, JoinPoint joinPoint) {
    try {
      // Reads inviteCode at click time, so it copies whatever code the latest event stored.
      ClipboardUtils.copyText(listener.activity.inviteCode);
      ToastUtils.makeText(listener.activity, "已复制", 0).show();
    } finally {
      // afterClick runs even if copying or showing the toast throws.
      PingbackAspect.getInstance().afterClick(joinPoint);
    }
  }

  @Override
  public void onClick(View paramView) {
    JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, paramView);
    PingbackAspect.getInstance().aroundClick(new CopyClickClosure(new Object[] { this, paramView, joinPoint }).linkClosureAndJoinPoint(69648));
  }
}
