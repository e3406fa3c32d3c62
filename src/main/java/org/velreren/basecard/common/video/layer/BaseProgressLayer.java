package org.velreren.basecard.common.video.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.velreren.basecard.common.video.model.ProgressData;
import org.velreren.basecard.common.video.model.VideoEvent;
import org.velreren.basecard.common.video.model.VideoModelConfig;
import org.velreren.basecard.common.video.view.abs.VideoViewHolder;

/**
 * A layer over a card video that shows its progress: it inflates its layout (getLayoutId) into
 * itself, finds its views there (initViews), and then follows the player's events.
 */
public abstract class BaseProgressLayer extends FrameLayout implements VideoLayer {

    /** The holder of the video that the layer was last bound to. */
    protected VideoViewHolder videoHolder;

    public BaseProgressLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseProgressLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(LayoutInflater.from(context).inflate(getLayoutId(), this, true));
    }

    public BaseProgressLayer(Context context, VideoModelConfig modelConfig) {
        this(context, (AttributeSet) null);
    }

    public abstract int getLayoutId();

    public abstract void initViews(View parentView);

    public abstract void onVideoEvent(VideoEvent event);

    public abstract void reset();

    /** Binds the layer to the video it is shown over, with the video's state so far. */
    public void onBind(VideoViewHolder videoHolder, View contentView, ProgressData data) {
        this.videoHolder = videoHolder;
    }

    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
    }

    /** A progress layer is its own view. */
    @Override
    public View getView() {
        return this;
    }

    /** It follows the player's events and runs no work of its own. */
    @Override
    public org.velreren.basecard.common.aspect.AspectClosure getClosure() {
        return null;
    }

    /** It is made again for each video. */
    @Override
    public boolean isPersistent() {
        return false;
    }
}
