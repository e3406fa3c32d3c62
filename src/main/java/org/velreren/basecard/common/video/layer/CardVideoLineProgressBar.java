/*
 * A thin video progress layer that drives a ProgressBar found in its layout. Progress arrives from
 * bound ProgressData and from video events, both carrying progress in arg1 and max in arg2. The
 * values are kept in the max and progress fields, then pushed to the bar by syncMax and
 * syncProgress. Other video events show or hide the layer. initViews must run before any update,
 * because progressBar is null until then.
 */
package org.velreren.basecard.common.video.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import org.velreren.basecard.common.video.model.ProgressData;
import org.velreren.basecard.common.video.model.VideoEvent;
import org.velreren.basecard.common.video.model.VideoModelConfig;
import org.velreren.basecard.common.video.view.abs.VideoViewHolder;
import org.velreren.card.base.video.R;

public class CardVideoLineProgressBar extends BaseProgressLayer {

    public ProgressBar progressBar;
    /**
     * Stays -1 until the first positive max arrives.
     */
    public int max = -1;
    public int progress = 0;

    public CardVideoLineProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CardVideoLineProgressBar(Context context, VideoModelConfig modeConfig) {
        super(context, modeConfig);
    }

    /**
     * Non-positive values are skipped, so (0, 0) changes nothing. For (30, 100), max becomes 100
     * and is pushed first, then progress 30, so the new progress is not clamped by an older max.
     */
    public void updateProgress(int progress, int max) {
        if (max > 0) {
            this.max = max;
            syncMax();
        }
        if (progress > 0) {
            this.progress = progress;
            syncProgress();
        }
    }

    public void setSecondaryProgress(long secondaryProgress) {
        // The long is cast to int, which truncates values above the int range.
        progressBar.setSecondaryProgress((int) secondaryProgress);
    }

    @Override
    public void initViews(View parentView) {
        // Until this runs, progressBar is null and every sync or secondary-progress call would
        // fail.
        progressBar = (ProgressBar) parentView.findViewById(R.id.play_line_progress);
    }

    public void updateFromData(ProgressData data) {
        if(data != null) {
            updateProgress(data.arg1, data.arg2);
        }
    }

    @Override
    public void onVideoEvent(VideoEvent event) {
        // Only three codes act: 767 hides the layer, 768 shows it, and 76100 updates progress from
        // the event's args. All other codes are ignored.
        switch (event.what) {
            case 767:
                setViewVisibility(View.GONE);
                break;
            case 768:
                setViewVisibility(View.VISIBLE);
                break;
            case 76100:
                updateFromEvent(event);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBind(VideoViewHolder videoHolder, View contentView, ProgressData data) {
        super.onBind(videoHolder, contentView, data);
        // Only data whose what is 30 carries progress; data must be non-null here, because what is
        // read directly.
        if (data.what == 30) {
            updateFromData(data);
        }
    }

    public void updateFromEvent(VideoEvent event) {
        if (event != null) {
            updateProgress(event.arg1, event.arg2);
        }
    }

    @Override
    public void reset() {
        // Only progress is pushed to the bar here; the bar keeps whatever max it last received.
        max = 0;
        progress = 0;
        syncProgress();
    }

    public void syncProgress() {
        progressBar.setProgress(progress);

    }

    public void syncMax() {
        progressBar.setMax(max);
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_video_line_progress;
    }

}
