package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife.bind(this) in SubscribeView finds this class by its name. The constructor fills the
 * four view fields from the inflated layout, and findRequiredView throws when an id is absent.
 */
public class SubscribeView_ViewBinding implements Unbinder {
  private SubscribeView target;

  @UiThread
  public SubscribeView_ViewBinding(SubscribeView target) {
    // Looks up the views inside the target itself.
    this(target, target);
  }

  @UiThread
  public SubscribeView_ViewBinding(SubscribeView target, View source) {
    this.target = target;

    target.followLayout = Utils.findRequiredView(source, R.id.ll_to_subscribe, "field 'llToSubscribe'");
    target.subscribeText = Utils.findRequiredViewAsType(source, R.id.tv_subscribe, "field 'tvSubscribe'", TextView.class);
    target.subscribedIcon = Utils.findRequiredViewAsType(source, R.id.iv_subscribed, "field 'ivSubscribed'", ImageView.class);
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeView target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are nulled so the view can be collected without the binding holding them.
    target.followLayout = null;
    target.subscribeText = null;
    target.subscribedIcon = null;
    target.loadingBar = null;
  }
}
