/*
 * Shows a Fresco drawee image clipped to a circle: both constructors call init, which sets
 * circular rounding on the view's hierarchy.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A user's round avatar, loaded from its URL.
 */
public class AvatarView extends SimpleDraweeView {

    public AvatarView(Context context) {
        super(context);
        init();
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }
}
