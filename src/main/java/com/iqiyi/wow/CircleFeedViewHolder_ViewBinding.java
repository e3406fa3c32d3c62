/*
 * Binds a CircleFeedViewHolder's root layout, cover and title to their views by id under source,
 * and clears them again in unbind.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CircleFeedViewHolder_ViewBinding implements Unbinder {
    private CircleFeedViewHolder target;

    @UiThread
    public CircleFeedViewHolder_ViewBinding(CircleFeedViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException when the id is missing or the view has another
        // class. rootLayout only has to be some ViewGroup.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", ViewGroup.class);
        target.feedCover = Utils.findRequiredViewAsType(source, R.id.feed_cover, "field 'mFeedCover'", BannerDraweeView.class);
        target.feedTitle = Utils.findRequiredViewAsType(source, R.id.feed_title, "field 'mFeedTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleFeedViewHolder target = this.target;
        // A second unbind throws here, since the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rootLayout = null;
            target.feedCover = null;
            target.feedTitle = null;
        }
    }
}
