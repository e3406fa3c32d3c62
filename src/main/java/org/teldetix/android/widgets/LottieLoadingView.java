/*
 * Plays a bundled loading animation at 1.5x speed. It loops while the view is attached and
 * visible, and it is cancelled when the view is detached or hidden.
 */
package org.teldetix.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public class LottieLoadingView extends LottieAnimationView {

    public LottieLoadingView(Context context) {
        this(context, null);
    }

    public LottieLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSpeed(1.5f);
        // Strong caching keeps the parsed animation in memory for later views that load the same
        // asset.
        super.setAnimation("json/footer_loading.json", CacheStrategy.Strong);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (super.getVisibility() == View.VISIBLE) {
            super.loop(true);
            super.playAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        super.loop(false);
        super.cancelAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        // Playback is started or cancelled before the visibility is applied. INVISIBLE and GONE
        // both cancel it, and VISIBLE starts it even while the view is detached.
        if (visibility == View.VISIBLE) {
            super.loop(true);
            super.playAnimation();
        } else {
            super.loop(false);
            super.cancelAnimation();
        }
        super.setVisibility(visibility);
    }
}
