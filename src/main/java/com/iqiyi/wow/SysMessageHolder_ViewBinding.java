/*
 * Fills the four view fields of SysMessageHolder from a row's view, each by a required lookup that
 * throws if the id is missing or, for the typed ones, of another class; unbind nulls them again.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.message.R;

public class SysMessageHolder_ViewBinding implements Unbinder {
  private SysMessageHolder target;

  @UiThread
  public SysMessageHolder_ViewBinding(SysMessageHolder target, View source) {
    this.target = target;

    // sysItem is kept as a plain View, so a view of any type with this id is accepted.
    target.sysItem = Utils.findRequiredView(source, R.id.sys_msg_item, "field 'mSysItem'");
    target.timeText = Utils.findRequiredViewAsType(source, R.id.sys_msg_time, "field 'mTimeTxt'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.sys_msg_icon, "field 'mIconIV'", ImageView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.sys_msg_content, "field 'mContentTx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysMessageHolder target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sysItem = null;
    target.timeText = null;
    target.iconView = null;
    target.contentText = null;
  }
}
