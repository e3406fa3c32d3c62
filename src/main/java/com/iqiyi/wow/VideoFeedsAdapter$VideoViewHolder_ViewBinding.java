/*
 * Binds a feed item holder's poster, user icon, level icon and title to its fields. Clicks and
 * long clicks on the item layout go to onItemClick and onItemLongClick. The binder holds the item
 * layout so unbind can detach both listeners after clearing the fields. Each binder should be
 * unbound once, since a second call throws.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class VideoFeedsAdapter$VideoViewHolder_ViewBinding implements Unbinder {
    private VideoFeedsAdapter.VideoViewHolder target;

    private View view;

    @UiThread
    public VideoFeedsAdapter$VideoViewHolder_ViewBinding(final VideoFeedsAdapter.VideoViewHolder target, View source) {
        this.target = target;

        target.poster = Utils.findRequiredViewAsType(source, R.id.dv_poster, "field 'dvPoster'", SimpleDraweeView.class);
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.dv_user_icon, "field 'dvUserIcon'", SimpleDraweeView.class);
        target.levelIcon = Utils.findRequiredViewAsType(source, R.id.level_icon, "field 'levelIcon'", ImageView.class);
        // The title id comes from the card module's R class, not this package's.
        target.titleView = Utils.findRequiredViewAsType(source, com.iqiyi.card.R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The quoted text names both handlers and is only used in the error thrown when
        // layout_item is missing.
        View temp = Utils.findRequiredView(source, R.id.layout_item, "method 'onItemLongClick' and method 'onItemClick'");
        view = temp;
        temp.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                // If the handler returns true, the long press is consumed and Android does not
                // also deliver a click on release. If it returns false, the click still follows.
                return target.onItemLongClick(p0);
            }
        });
        temp.setOnClickListener(new SingleOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoFeedsAdapter.VideoViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.poster = null;
        target.userIcon = null;
        target.levelIcon = null;
        target.titleView = null;

        // Both listeners captured target, so removing them lets the item view let go of the
        // holder.
        view.setOnLongClickListener(null);
        view.setOnClickListener(null);
        view = null;
    }
}
