/*
 * Wraps a MediaPlayer and a TextureView in a FrameLayout: the texture view's callbacks create and
 * free the Surface the player draws to, and each prepare builds a fresh player for the current
 * file. Callers give a file with setVideoURL and drive it with start, pause, stop and reset, while
 * onHostPause and onHostResume follow the screen. targetState keeps what the caller last asked for
 * and currentState what the player does; onPrepared reconciles the two. Surface and player may
 * appear in either order, and whichever comes second attaches the surface. Player events reach the
 * optional PreviewStatusListener.
 */
package com.velreren.shortvideo.videocap.localvideo.localvideoplay;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import org.velreren.android.corejar.log.CoreLog;

/**
 * Plays one local video file into a TextureView. States (currentState, targetState): 0 idle,
 * 1 preparing (as a target: a new file waits to be prepared), 2 playing, 3 paused.
 */
public class LocalVideoPlayerBase extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {

    static String TAG = "LocalVideoPlayerBase";

    protected Context context;
    protected TextureView textureView;
    protected MediaPlayer mediaPlayer;
    protected Surface surface;
    protected String streamId;
    protected int currentState = 0;
    protected int targetState = 0;
    /**
     * Milliseconds at which a rebuilt player resumes; onPrepared seeks there when it is above 0,
     * and setVideoURL, reset and onCompletion set it back to 0.
     */
    protected int pausedPosition = 0;
    /**
     * True between onHostPause and onHostResume; it keeps onPrepared from starting playback while
     * the screen is in the background.
     */
    protected boolean hostPaused = false;
    protected PreviewStatusListener listener;

    public LocalVideoPlayerBase(Context context) {
        super(context);
        init();
    }

    public LocalVideoPlayerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocalVideoPlayerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        context = getContext();
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnStatusListener(PreviewStatusListener listener) {
        this.listener = listener;
    }

    /** The next start prepares this file from its beginning. */
    public void setVideoURL(String path) {
        streamId = path;
        pausedPosition = 0;
        // Target 1 makes the next start rebuild the player even if one is playing.
        targetState = 1;
    }

    protected void prepare() {
        // The old player is freed first, so there is at most one; an empty path leaves no player
        // and state 0.
        releasePlayer();
        if (TextUtils.isEmpty(streamId)) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            mediaPlayer.setDataSource(streamId);
            // Without a surface yet the player prepares without one, and onSurfaceTextureAvailable
            // attaches it later.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
            // State 1 is set only once prepareAsync was accepted; onPrepared moves it to 2 or 3.
            currentState = 1;
        } catch (Exception e) {
            CoreLog.error(TAG, "prepare failed: " + streamId + " " + e);
            // A bad path or unreadable file leaves state 0, so a later start tries to prepare
            // again.
            releasePlayer();
        }
    }

    public void start() {
        // Example: after setVideoURL, start sees target 1, prepares and sets target 2, so
        // onPrepared plays. Paused (current 3), start resumes at once. Still preparing (current
        // 1), start only sets target 2.
        if (targetState == 1 || currentState == 0) {
            prepare();
        } else if (mediaPlayer != null && currentState == 3) {
            mediaPlayer.start();
            currentState = 2;
        }
        targetState = 2;
    }

    public void pause() {
        // A pause while preparing only sets the target to 3, so onPrepared leaves the video
        // prepared but not started.
        if (mediaPlayer != null && currentState == 2) {
            mediaPlayer.pause();
            // Kept so a player rebuilt after stop or an error resumes here.
            pausedPosition = mediaPlayer.getCurrentPosition();
            currentState = 3;
        }
        targetState = 3;
    }

    public void stop() {
        // Keeps the file, the position and the target, so a later start prepares the same file and
        // seeks to where it was paused.
        releasePlayer();
    }

    /** Stops and forgets the file. */
    public void reset() {
        releasePlayer();
        // With no file, a later start prepares nothing until setVideoURL gives one.
        streamId = null;
        pausedPosition = 0;
        targetState = 0;
    }

    /** The screen went to the background: playback pauses, and resumes with the screen. */
    public void onHostPause() {
        hostPaused = true;
        // Unlike pause, the target stays, so onHostResume can tell whether the caller still wants
        // playback.
        if (mediaPlayer != null && currentState == 2) {
            mediaPlayer.pause();
            pausedPosition = mediaPlayer.getCurrentPosition();
            currentState = 3;
        }
    }

    public void onHostResume() {
        hostPaused = false;
        // Resumes only what the host pause stopped while the caller wanted it playing; a player
        // still preparing is started by onPrepared instead, now that hostPaused is false.
        if (mediaPlayer != null && currentState == 3 && targetState == 2) {
            mediaPlayer.start();
            currentState = 2;
        }
    }

    void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in states such as idle or error; it is ignored
                // since the player is released right after.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Set even without a player, so the next start prepares again.
        currentState = 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A new file has position 0, so it starts from its beginning.
        if (pausedPosition > 0) {
            mp.seekTo(pausedPosition);
        }
        // Plays only when the caller asked and the screen is in front; otherwise it waits paused
        // (3) for start or onHostResume.
        if (targetState == 2 && !hostPaused) {
            mp.start();
            currentState = 2;
        } else {
            currentState = 3;
        }
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // State 0 makes the next start prepare the file again from 0.
        currentState = 0;
        pausedPosition = 0;
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onInfo(what, extra);
        }
        // false tells MediaPlayer the info was not handled here.
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        CoreLog.error(TAG, "play error " + what + "/" + extra + ": " + streamId);
        releasePlayer();
        // true marks the error handled, so MediaPlayer does not also call onCompletion; state 0
        // makes the next start retry.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null) {
            listener.onSizeChanged(width, height);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            // A player prepared before the surface existed gets its output here.
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            // The player lets go of the Surface before it is released, so it draws into no freed
            // surface.
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /**
     * onSizeChanged has an empty default; only the other three must be written.
     */
    public abstract static class PreviewStatusListener {
        public abstract void onInfo(int mediaInfoType, int mediaInfoValue);

        public abstract void onPrepared();

        public abstract void onCompletion();

        /** The video's own size, once the player knows it. */
        public void onSizeChanged(int width, int height) {
        }
    }
}
