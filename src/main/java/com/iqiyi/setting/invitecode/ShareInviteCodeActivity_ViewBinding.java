/*
 * Connects the activity to its layout. The constructor looks up each required view and stores
 * seven of them in the activity's fields. It also gives the back button and the two share buttons
 * debounced listeners that call the activity's annotated handlers. unbind reverses this by
 * clearing the fields and listeners; it works once per binding, because a second call finds target
 * null and throws.
 */
package com.iqiyi.setting.invitecode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.setting.R;

public class ShareInviteCodeActivity_ViewBinding implements Unbinder {
  ShareInviteCodeActivity target;
  
  View viewShareToWechatFriend;
  
  View viewShareToBoomFriendPool;
  
  View viewBackBtn;
  
  @UiThread
  public ShareInviteCodeActivity_ViewBinding(ShareInviteCodeActivity paramShareInviteCodeActivity) {
    this(paramShareInviteCodeActivity, paramShareInviteCodeActivity.getWindow().getDecorView());
  }
  
  @UiThread
  public ShareInviteCodeActivity_ViewBinding(final ShareInviteCodeActivity target, View paramView) {
    this.target = target;
    // findRequiredViewAsType fails if the id is absent or the view has the wrong type; the quoted
    // string names the field in that error.
    target.code_text = Utils.<TextView>findRequiredViewAsType(paramView, R.id.code_text, "field 'code_text'", TextView.class);
    target.desc_text = Utils.<TextView>findRequiredViewAsType(paramView, R.id.desc_text, "field 'desc_text'", TextView.class);
    target.opt_btn = Utils.<TextView>findRequiredViewAsType(paramView, R.id.opt_btn, "field 'opt_btn'", TextView.class);
    target.created_opt_btn = Utils.findRequiredView(paramView, R.id.created_opt_btn, "field 'created_opt_btn'");
    target.copy_btn = Utils.<TextView>findRequiredViewAsType(paramView, R.id.copy_btn, "field 'copy_btn'", TextView.class);
    target.create_share_btn = Utils.<TextView>findRequiredViewAsType(paramView, R.id.create_share_btn, "field 'create_share_btn'", TextView.class);
    target.share_content = Utils.findRequiredView(paramView, R.id.share_content, "field 'share_content'");
    viewBackBtn = Utils.findRequiredView(paramView, R.id.back_btn, "method 'onBackClick'");
    // DebouncingOnClickListener filters rapid repeat clicks before they reach onBackClick and its
    // aspect wrapping.
    viewBackBtn.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View param1View) {
            target.onBackClick();
          }
        });
    viewShareToWechatFriend = Utils.findRequiredView(paramView, R.id.share_to_wechat_friend, "method 'onClickShareToWechatFriend'");
    viewShareToWechatFriend.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View param1View) {
            target.onClickShareToWechatFriend();
          }
        });
    viewShareToBoomFriendPool = Utils.findRequiredView(paramView, R.id.share_to_boom_friend_pool, "method 'onClickShareToWechatPYQ'");
    viewShareToBoomFriendPool.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View param1View) {
            target.onClickShareToWechatPYQ();
          }
        });
  }
  
  @Override
  @CallSuper
  public void unbind() {
    ShareInviteCodeActivity shareInviteCodeActivity = this.target;
    if (shareInviteCodeActivity == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // target is cleared before anything else, so a later unbind call hits the exception above.
    this.target = null;
    shareInviteCodeActivity.code_text = null;
    shareInviteCodeActivity.desc_text = null;
    shareInviteCodeActivity.opt_btn = null;
    shareInviteCodeActivity.created_opt_btn = null;
    shareInviteCodeActivity.copy_btn = null;
    shareInviteCodeActivity.create_share_btn = null;
    shareInviteCodeActivity.share_content = null;
    // Removing the listeners before dropping the view references stops the views from keeping the
    // anonymous listeners, and through them the activity, reachable.
    this.viewBackBtn.setOnClickListener(null);
    this.viewBackBtn = null;
    this.viewShareToWechatFriend.setOnClickListener(null);
    this.viewShareToWechatFriend = null;
    this.viewShareToBoomFriendPool.setOnClickListener(null);
    this.viewShareToBoomFriendPool = null;
  }
}
