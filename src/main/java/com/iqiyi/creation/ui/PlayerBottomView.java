/*
 * Inflates a bottom playback bar that holds a play/pause button with a Lottie animation, current
 * and total time labels, and a seek bar. User drags on the seek bar are forwarded to the
 * BottomViewListener, at most one seek every 50 ms. Clicks on the pause button go to the
 * ItemClickListener. updatePauseState swaps the static icon and runs the pause/play animation
 * forward or in reverse through updatePlayback. setPlayerControl must be called before the user
 * touches the seek bar, because all three seek callbacks use playerControl directly.
 */
package com.iqiyi.creation.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.creation.player.BottomViewListener;
import com.iqiyi.mp.R;
import com.iqiyi.videoview.util.PlayTools;
import com.iqiyi.videoview.widgets.QYVideoViewSeekBar;

@SuppressWarnings("ALL")
public class PlayerBottomView extends RelativeLayout implements View.OnClickListener {
    TextView currentTimeView, durationView;
    String durationText;
    String currentTimeText;
    QYVideoViewSeekBar progressBar;
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek, so setProgress calls from code never loop back into a seek.
            // Drags are throttled to one seek per 50 ms: changes at 0, 30 and 60 ms seek only at 0
            // and 60.
            if (fromUser && (System.currentTimeMillis() - lastSeekTime) >= 50L) {
                lastSeekTime = System.currentTimeMillis();
                playerControl.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Dragging starts by marking the player as seeking, and onStopTrackingTouch ends it
            // with onSeekEnd.
            playerControl.setSeeking(true);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            playerControl.onSeekEnd();
        }
    };
    /**
     * Starts at 0, so the first user drag always passes the 50 ms check.
     */
    long lastSeekTime;
    BottomViewListener playerControl;
    LottieAnimationView pauseAnimation;
    ItemClickListener itemClickListener;

    ImageButton pauseButton;
    Context context;

    public PlayerBottomView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public PlayerBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public PlayerBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }


    @Override
    public void onClick(View view) {
        // Only the pause button is registered with this listener, so other views are ignored.
        if (view == pauseButton) {
            notifyItemClick();
        }
    }


    void notifyItemClick() {
        // With no listener set, clicks are dropped.
        if (itemClickListener != null) {
            itemClickListener.onItemClick();
        }
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void initView(Context context) {
        // Attaches the layout to this view, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.mp_player_bottom_view, this, true);
        pauseButton = (ImageButton) findViewById(R.id.btn_pause);
        pauseAnimation = (LottieAnimationView) findViewById(R.id.lottie_pause);
        pauseAnimation.setAnimation("player_default_pause_to_play_anim.json");
        currentTimeView = (TextView) findViewById(R.id.currentTime);
        durationView = (TextView) findViewById(R.id.durationTime);
        progressBar = findViewById(R.id.play_progress);
        progressBar.setOnSeekBarChangeListener(seekBarListener);

        pauseButton.setOnClickListener(this);

        // While the animation runs, the Lottie view covers the hidden button. When it ends, the
        // button shows again and the Lottie view is removed from layout.
        pauseAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                pauseButton.setVisibility(INVISIBLE);
                pauseAnimation.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pauseButton.setVisibility(VISIBLE);
                pauseAnimation.setVisibility(GONE);
            }
        });
        // Starts in the paused state: play icon, with the animation played forward.
        updatePauseState(false);
    }

    public void setPlayerControl(BottomViewListener listener) {
        this.playerControl = listener;
    }

    public void setDurationText(String durationText) {
        durationView.setText(durationText);
    }

    public void setTimeTexts(String currentTimeText, String durationText) {
        currentTimeView.setText(currentTimeText);
        durationView.setText(durationText);
    }

    public void updatePauseState(boolean isPlaying) {
        // Playing shows the pause icon; paused shows the play icon.
        Drawable drawable = isPlaying ? context.getResources().getDrawable(R.drawable.player_pause_default) : context.getResources().getDrawable(R.drawable.player_play_default);
        pauseButton.setImageDrawable(drawable);
        updatePlayback(isPlaying);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * The animation's direction follows the state. Playing makes the speed negative and resumes
     * from the current frame. Paused makes it positive and restarts with playAnimation. Taking the
     * absolute value first keeps repeated calls from flipping the sign twice.
     */
    public void updatePlayback(boolean isPlaying) {
        // If Lottie cannot load, only the static icon is set and nothing animates.
        if (PlayTools.canLoadLottie()) {
            try {
                float speed = Math.abs(pauseAnimation.getSpeed());
                pauseAnimation.setSpeed(isPlaying ? -speed : speed);
                if (isPlaying) {
                    pauseAnimation.resumeAnimation();
                } else {
                    pauseAnimation.playAnimation();
                }
            } catch (Exception e) {
                // fall back to the static icon without animating again
                pauseButton.setImageDrawable(context.getResources().getDrawable(isPlaying ? R.drawable.player_pause_default : R.drawable.player_play_default));
            }
        } else {
            pauseButton.setImageDrawable(context.getResources().getDrawable(isPlaying ? R.drawable.player_pause_default : R.drawable.player_play_default));
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both return false.
     */
    public boolean isVisibleState() {
        return getVisibility() == VISIBLE;
    }

    public int getSeekBarMax() {
        return progressBar.getMax();
    }

    public int getSeekBarProgress() {
        return progressBar.getProgress();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSeekBarMax(int max) {
        progressBar.setMax(max);
    }

    public interface ItemClickListener {
        public void onItemClick();
    }

}
