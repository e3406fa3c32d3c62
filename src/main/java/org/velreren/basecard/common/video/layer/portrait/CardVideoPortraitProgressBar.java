/*
 * Adapts the shared seek-bar layer for portrait playback by supplying a listener that uses the
 * portrait normal and pressed thumb drawables. Unlike the landscape variant, it keeps the base
 * layer's padding and thumb setup.
 */
package org.velreren.basecard.common.video.layer.portrait;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import org.velreren.basecard.common.video.layer.BaseSeekBarLayer;
import org.velreren.basecard.common.video.model.VideoModelConfig;
import org.velreren.card.base.video.R;

public class CardVideoPortraitProgressBar extends BaseSeekBarLayer {

    public CardVideoPortraitProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoPortraitProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardVideoPortraitProgressBar(Context context, VideoModelConfig modelConfig) {
        super(context, modelConfig);
    }

    @Override
    public SeekBar.OnSeekBarChangeListener createSeekBarListener() {
        return new PortraitThumbCallback();
    }

    /**
     * Returns only the drawable ids; SeekBarListener decides when each thumb is shown.
     */
    class PortraitThumbCallback extends SeekBarListener {
        @Override
        public int getNormalThumbRes() {
            return R.drawable.video_portrait_thumb_normal;
        }

        @Override
        public int getPressedThumbRes() {
            return R.drawable.video_portrait_thumb_pressed;
        }
    }
}
