/*
 * Binds the seven views of a BlockStatusViewHolder, found by resource id under the item's source
 * view, and releases them again. The constructor fills each field on the target, and unbind nulls
 * them all; unbind may be called only once.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class BlockStatusViewHolder_ViewBinding implements Unbinder {
    private BlockStatusViewHolder target;

    @UiThread
    public BlockStatusViewHolder_ViewBinding(BlockStatusViewHolder target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing under source or the view is not of the given
        // class. The quoted field name only feeds that error message, so it need not match the
        // target's field name.
        target.storeIcon = Utils.findRequiredViewAsType(source, 2131820871, "field 'mStoreIcon'", ImageView.class);
        target.likeIcon = Utils.findRequiredViewAsType(source, 2131820869, "field 'mLikeIcon'", LottieAnimationView.class);
        target.unlikeIcon = Utils.findRequiredViewAsType(source, 2131820870, "field 'mUnLikeIcon'", ImageView.class);
        target.shareIcon = Utils.findRequiredViewAsType(source, 2131820872, "field 'mShareIcon'", ImageView.class);
        target.commentIcon = Utils.findRequiredViewAsType(source, 2131820873, "field 'mCommentIcon'", ImageView.class);
        target.feedStatusText = Utils.findRequiredViewAsType(source, 2131820874, "field 'mFeedStatusTv'", TextView.class);
        target.floatLikeCount = Utils.findRequiredViewAsType(source, 2131820875, "field 'mFloatLikeCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BlockStatusViewHolder target = this.target;
        // A second unbind ends here, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.storeIcon = null;
        target.likeIcon = null;
        target.unlikeIcon = null;
        target.shareIcon = null;
        target.commentIcon = null;
        target.feedStatusText = null;
        target.floatLikeCount = null;
    }
}
