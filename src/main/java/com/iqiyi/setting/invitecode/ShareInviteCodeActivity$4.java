package com.iqiyi.setting.invitecode;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the share button shown in the AVAILABLE state.
 */
class ShareInviteCodeActivity$4 implements View.OnClickListener {
  static JoinPoint.StaticPart clickStaticPart;
  ShareInviteCodeActivity activity;

  static {
    initStaticParts();
  }

  ShareInviteCodeActivity$4(ShareInviteCodeActivity activity) {
    this.activity = activity;
  }

  private static void initStaticParts() {
    Factory factory = new Factory("ShareInviteCodeActivity.java", ShareInviteCodeActivity$4.class);
    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.setting.invitecode.ShareInviteCodeActivity$4", "android.view.View", "v", "", "void"), 173);
  }

  // lazily creates the share dialog and shows it
  static void onClickBody(ShareInviteCodeActivity$4 listener, View paramView, JoinPoint joinPoint) {
    try {
      // The dialog is built once with the code and URL held at that moment, then reused. Later
      // changes to inviteCode or shareUrl do not reach an existing dialog. It is kept in
      // shareDialog so onRequestPermissionsResult can reach it.
      if (listener.activity.shareDialog == null) {
        listener.activity.shareDialog = new ShareInviteCodeDialog(listener.activity, listener.activity.inviteCode, listener.activity.shareUrl);
      }
      // Shows the dialog only when it is hidden, so repeated taps do not stack it.
      if (!listener.activity.shareDialog.isShowing()) {
        listener.activity.shareDialog.show();
      }
    } finally {
      PingbackAspect.getInstance().afterClick(joinPoint);
    }
  }

  @Override
  public void onClick(View paramView) {
    JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, paramView);
    PingbackAspect.getInstance().aroundClick(new ShowDialogClosure(new Object[] { this, paramView, joinPoint }).linkClosureAndJoinPoint(69648));
  }
}
