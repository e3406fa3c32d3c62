/*
 * Connects a MainPageTitleView to the views of its layout. The constructor looks up each required
 * view by id under source, stores it in the target's fields, and wires the avatar and shrink
 * icons' clicks to the target's handlers. unbind undoes all of it. The two clickable views are
 * also kept in this binding, so that unbind can detach their listeners after the target's fields
 * are cleared.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

public class MainPageTitleView_ViewBinding implements Unbinder {
  private MainPageTitleView target;

  private View myIconView;
  private View shrinkIconView;

  @UiThread
  public MainPageTitleView_ViewBinding(MainPageTitleView target) {
    // Uses the target itself as the root to search, for when the title view's children come from
    // its own layout.
    this(target, target);
  }

  @UiThread
  public MainPageTitleView_ViewBinding(final MainPageTitleView target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, com.iqiyi.card.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.msgLayout = Utils.findRequiredView(source, R.id.msg_layout, "field 'msgLayout'");
    target.msgIcon = Utils.findRequiredView(source, R.id.msg_icon, "field 'msgIcon'");
    View view;
    // One view serves as both the avatarView field and the click source. The description names
    // both, for the error thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.my_icon, "field 'myIcon' and method 'onClickMyIcon'");
    target.avatarView = Utils.castView(view, R.id.my_icon, "field 'myIcon'", LoginAvatarView.class);
    myIconView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyIconClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shrink_title_icon, "field 'shrinkTitleIcon' and method 'onShrinkTitleIcon'");
    target.shrinkTitleIcon = Utils.castView(view, R.id.shrink_title_icon, "field 'shrinkTitleIcon'", ImageView.class);
    shrinkIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShrinkTitleIcon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPageTitleView target = this.target;
    // A second unbind fails here rather than passing silently, since the target is cleared at the
    // end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.msgLayout = null;
    target.msgIcon = null;
    target.avatarView = null;
    target.shrinkTitleIcon = null;

    myIconView.setOnClickListener(null);
    myIconView = null;
    shrinkIconView.setOnClickListener(null);
    shrinkIconView = null;

    this.target = null;
  }
}
