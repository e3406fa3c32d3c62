/*
 * Binds five ShrinkTitleView fields from source when constructed, and unbind nulls the same five.
 * Binding fails fast: findRequiredView throws when an id is missing, and findRequiredViewAsType
 * also throws when the view has another type.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.teldetix.android.widgets.LottieLoadingView;

/**
 * Binds the status bar gap, the history list, the message, the content area and the loading
 * animation for ShrinkTitleView.
 */
public class ShrinkTitleView_ViewBinding implements Unbinder {
  private ShrinkTitleView target;

  @UiThread
  public ShrinkTitleView_ViewBinding(ShrinkTitleView target, View source) {
    this.target = target;

    // headerPlaceholder and contentContainer are taken as plain Views, so any view type fits their
    // ids.
    target.headerPlaceholder = Utils.findRequiredView(source, R.id.header_placeholder, "field 'headerPlaceholder'");
    target.historyList = Utils.findRequiredViewAsType(source, R.id.historyList, "field 'historyList'", RecyclerView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", TextView.class);
    target.contentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", LottieLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShrinkTitleView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind throws instead of running again.
    this.target = null;

    // Dropping the references keeps the view from pointing at children after teardown.
    target.headerPlaceholder = null;
    target.historyList = null;
    target.messageView = null;
    target.contentContainer = null;
    target.loadingAnimation = null;
  }
}
