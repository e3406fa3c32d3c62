/*
 * Adapts the shared seek-bar layer for landscape playback. After the base setup, it pads the bar
 * by 26dp on the left and right and sets the landscape normal thumb with zero offset. It also
 * supplies a listener that switches between the landscape normal and pressed thumb drawables.
 */
package org.velreren.basecard.common.video.layer.landscape;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.basecard.common.video.layer.BaseSeekBarLayer;
import org.velreren.basecard.common.video.model.VideoModelConfig;
import org.velreren.card.base.video.R;

public class CardVideoLandscapeProgressBar extends BaseSeekBarLayer {
    public CardVideoLandscapeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoLandscapeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardVideoLandscapeProgressBar(Context context, VideoModelConfig modelConfig) {
        super(context, modelConfig);
    }

    @Override
    public void initViews(View parentView) {
        // The base class must run first, because it provides the seekBar that is styled below.
        super.initViews(parentView);
        seekBar.setPadding(UIUtils.dip2px(26f),
                0,
                UIUtils.dip2px(26f),
                0);
        seekBar.setThumb(ContextCompat.getDrawable(parentView.getContext(), R.drawable
                .video_landscape_thumb_normal));
        // A zero offset, together with the 26dp side padding, sets where the thumb is drawn along
        // the bar.
        seekBar.setThumbOffset(0);
    }

    @Override
    public SeekBar.OnSeekBarChangeListener createSeekBarListener() {
        return new LandscapeThumbCallback();
    }

    /**
     * Supplies only the landscape drawable ids; the handling of touch and seek events comes from
     * SeekBarListener.
     */
    class LandscapeThumbCallback extends SeekBarListener {

        @Override
        public int getNormalThumbRes() {
            return R.drawable.video_landscape_thumb_normal;
        }

        @Override
        public int getPressedThumbRes() {
            return R.drawable.video_landscape_thumb_pressed;
        }

    }

}
