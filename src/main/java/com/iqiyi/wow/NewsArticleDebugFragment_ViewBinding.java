/*
 * Binds the two debug switches of a NewsArticleDebugFragment from its layout, throwing if either
 * id is absent, and clears them on unbind.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.debugdog.components.IOSSwitchView;
import com.iqiyi.wow.debug.R;

public class NewsArticleDebugFragment_ViewBinding implements Unbinder {
  private NewsArticleDebugFragment target;

  @UiThread
  public NewsArticleDebugFragment_ViewBinding(NewsArticleDebugFragment target, View source) {
    this.target = target;

    target.switchX5 = Utils.findRequiredViewAsType(source, R.id.debug_x5_enabled, "field 'switchX5'", IOSSwitchView.class);
    target.switchZoomAi = Utils.findRequiredViewAsType(source, R.id.debug_zoomai_enabled, "field 'switchZoomAI'", IOSSwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsArticleDebugFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the target before clearing it; the local copy still reaches the
    // fields. A repeated call therefore stops at the check above.
    this.target = null;

    target.switchX5 = null;
    target.switchZoomAi = null;
  }
}
