package org.velreren.basecard.common.video.layer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import org.velreren.basecard.common.video.model.VideoEvent;
import org.velreren.basecard.common.video.model.VideoModelConfig;
import org.velreren.card.base.video.R;

/**
 * A progress layer that the user can drag: a seek bar that follows the player's progress
 * (event 76100: progress in arg1, duration in arg2) while it is not held, and whose thumb shows
 * the subclass's pressed drawable while it is held.
 */
public abstract class BaseSeekBarLayer extends BaseProgressLayer {

    protected SeekBar seekBar;
    boolean tracking;

    public BaseSeekBarLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSeekBarLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseSeekBarLayer(Context context, VideoModelConfig modelConfig) {
        super(context, modelConfig);
    }

    public abstract SeekBar.OnSeekBarChangeListener createSeekBarListener();

    @Override
    public int getLayoutId() {
        return R.layout.card_video_seek_bar;
    }

    @Override
    public void initViews(View parentView) {
        seekBar = (SeekBar) parentView.findViewById(R.id.play_seek_bar);
        seekBar.setOnSeekBarChangeListener(createSeekBarListener());
    }

    @Override
    public void onVideoEvent(VideoEvent event) {
        if (event.what != 76100 || tracking) {
            return;
        }
        if (event.arg2 > 0) {
            seekBar.setMax(event.arg2);
        }
        if (event.arg1 > 0) {
            seekBar.setProgress(event.arg1);
        }
    }

    @Override
    public void reset() {
        seekBar.setProgress(0);
    }

    /** Shows the normal thumb, or the pressed one while the user holds the bar. */
    public abstract class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        public abstract int getNormalThumbRes();

        public abstract int getPressedThumbRes();

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            tracking = true;
            bar.setThumb(ContextCompat.getDrawable(bar.getContext(), getPressedThumbRes()));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            tracking = false;
            bar.setThumb(ContextCompat.getDrawable(bar.getContext(), getNormalThumbRes()));
        }
    }
}
