/*
 * A plain view whose background is an animated circle-loading drawable. The drawable completes one
 * cycle every 1600 ms with a 3dp stroke. It starts when the view is made visible and stops for any
 * other visibility.
 */
package org.velreren.basecard.common.video.layer;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.basecore.widget.drawable.CircleLoadingDrawable;

public class CardVideoLoadingView extends View {

    CircleLoadingDrawable loadingDrawable;

    public CardVideoLoadingView(Context context) {
        this(context, null);
    }

    public CardVideoLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardVideoLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        // Below API 21, the view draws in a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);

        }
        loadingDrawable = new CircleLoadingDrawable();
        loadingDrawable.setDuration(1600L);
        loadingDrawable.setStrokeWidth(UIUtils.dip2px(3f));
        setBackgroundDrawable(loadingDrawable);
    }

    public void startLoading() {
        if (loadingDrawable != null) {
            loadingDrawable.start();

        }
    }

    public void stopLoading() {
        if (loadingDrawable != null) {
            // Calls stop only when the drawable is running, so repeated hide calls do nothing.
            if (loadingDrawable.isRunning()) {
                loadingDrawable.stop();
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The superclass runs first; both INVISIBLE and GONE stop the animation.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startLoading();
        } else {
            stopLoading();
        }

    }

}
