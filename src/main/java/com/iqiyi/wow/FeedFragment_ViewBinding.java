/*
 * A subclass binder that keeps its own FeedFragment-typed target, so each level checks and clears
 * its own fields. layoutFeedList is bound as a plain View, while the other three are cast to their
 * custom view types.
 */
package com.iqiyi.wow;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

/**
 * Binds FeedFragment's four views after the base binder binds the shared ones; unbind clears them
 * before delegating.
 */
public class FeedFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private FeedFragment target;

  @UiThread
  public FeedFragment_ViewBinding(FeedFragment target, View source) {
    // The base constructor runs first, so its fields are set before these four lookups; any
    // missing id throws.
    super(target, source);

    this.target = target;

    target.mainTitleView = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mainTitleView'", MainPageTitleView.class);
    target.messageCenterEntryView = Utils.findRequiredViewAsType(source, R.id.message_center_entry, "field 'messageCenterEntryView'", MessageCenterEntryView.class);
    target.shrinkTitleView = Utils.findRequiredViewAsType(source, R.id.layout_shrink_title, "field 'shrinkTitleView'", ShrinkTitleView.class);
    target.layoutFeedList = Utils.findRequiredView(source, R.id.layout_feed_list, "field 'layoutFeedList'");
  }

  @Override
  public void unbind() {
    FeedFragment target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTitleView = null;
    target.messageCenterEntryView = null;
    target.shrinkTitleView = null;
    target.layoutFeedList = null;

    // The base binder's fields are cleared only after this class's, by its own unbind.
    super.unbind();
  }
}
