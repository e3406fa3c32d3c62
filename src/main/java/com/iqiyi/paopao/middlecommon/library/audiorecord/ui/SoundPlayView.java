package com.iqiyi.paopao.middlecommon.library.audiorecord.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.io.IOException;

/**
 * A recorded sound of a feed or comment: play() starts it, stop() ends it early; subclasses hear
 * onStart, onComplete (played to its end) and onStop.
 */
public class SoundPlayView extends LinearLayout implements MediaPlayer.OnCompletionListener {

    protected Context context;
    MediaPlayer player;

    public SoundPlayView(Context context) {
        super(context);
        this.context = context;
    }

    public SoundPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SoundPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /** Plays the sound at path (a file or URL); false when it can't be opened. */
    public boolean play(String path) {
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(this);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            release();
            return false;
        }
        onStart();
        return true;
    }

    public void stop() {
        if (player != null) {
            release();
            onStop();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        release();
        onComplete();
    }

    void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void onStart() {
    }

    public void onComplete() {
    }

    public void onStop() {
    }
}
