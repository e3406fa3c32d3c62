/*
 * Finds the toolbar's child views in the source view, stores them in the target's fields, and
 * gives each of the five clickable views a SingleOnClickListener that forwards the clicked view to
 * onIconClick, which then dispatches by id. The clickable views are also kept in this binder so
 * unbind can remove their listeners. unbind sets every field and the stored target to null, and a
 * second call throws IllegalStateException.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class VideoDetailToolbarBinder implements Unbinder {
    private VideoDetailToolbar target;
    private View backView;
    private View likeView;
    private View collectView;
    private View shareView;
    private View circleView;

    @UiThread
    public VideoDetailToolbarBinder(VideoDetailToolbar target) {
        // Uses the toolbar itself as the source to search for its children.
        this(target, target);
    }

    @UiThread
    public VideoDetailToolbarBinder(VideoDetailToolbar target, View source) {
        this.target = target;
        View view;

        target.contentContainer = Utils.findRequiredViewAsType(source, 2131822340, "field 'mContent'", ViewGroup.class);
        // One lookup serves both the field and the click listener; castView then checks that the
        // view has the field's type.
        view = Utils.findRequiredView(source, 2131822341, "field 'mIvBack' and method 'onClick'");
        target.backIcon = Utils.castView(view, 2131822341, "field 'mIvBack'", ImageView.class);
        this.backView = view;
        // Each clickable view forwards to the same onIconClick, which tells the controls apart by
        // view id.
        view.setOnClickListener(new SingleOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIconClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131822342, "field 'mIvLike' and method 'onClick'");
        target.likeIcon = Utils.castView(view, 2131822342, "field 'mIvLike'", LottieAnimationView.class);
        this.likeView = view;
        view.setOnClickListener(new SingleOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIconClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131822343, "field 'mIvCollect' and method 'onClick'");
        target.collectIcon = Utils.castView(view, 2131822343, "field 'mIvCollect'", ImageView.class);
        this.collectView = view;
        view.setOnClickListener(new SingleOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIconClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131822344, "field 'mIvShare' and method 'onClick'");
        target.shareIcon = Utils.castView(view, 2131822344, "field 'mIvShare'", ImageView.class);
        this.shareView = view;
        view.setOnClickListener(new SingleOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIconClick(p0);
            }
        });
        // The divider, the circle text and the floating count are bound to fields only and get no
        // listener.
        target.divider = Utils.findRequiredView(source, 2131822347, "field 'mDivider'");
        view = Utils.findRequiredView(source, 2131822345, "field 'll_circle' and method 'onClick'");
        target.circleLayout = Utils.castView(view, 2131822345, "field 'll_circle'", ViewGroup.class);
        this.circleView = view;
        view.setOnClickListener(new SingleOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIconClick(p0);
            }
        });
        target.circleInfo = Utils.findRequiredViewAsType(source, 2131822346, "field 'circleInfo'", TextView.class);
        target.floatLikeCount = Utils.findRequiredViewAsType(source, 2131820875, "field 'mFloatLikeCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is null only after an earlier unbind, so unbinding twice is rejected.
        if(this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.contentContainer = null;
            target.backIcon = null;
            target.likeIcon = null;
            target.collectIcon = null;
            target.shareIcon = null;
            target.divider = null;
            target.circleLayout = null;
            target.circleInfo = null;
            target.floatLikeCount = null;
            // The binder's own views stay set until their listeners are removed below.
            this.target = null;

            // Removing the listeners means the views no longer call into the toolbar after
            // unbinding.
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.likeView.setOnClickListener(null);
            this.likeView = null;
            this.collectView.setOnClickListener(null);
            this.collectView = null;
            this.shareView.setOnClickListener(null);
            this.shareView = null;
            this.circleView.setOnClickListener(null);
            this.circleView = null;
        }
    }
}
