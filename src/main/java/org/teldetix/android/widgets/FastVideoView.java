/*
 * Plays a video through a MediaPlayer that renders into this TextureView's surface and exposes it
 * to a MediaController. The view's own surface listener creates the Surface and opens the video,
 * and it releases both when the texture goes away. openVideo runs only when both the URI and the
 * Surface are present. The prepared flag controls whether any call reaches the player; until then
 * start and seekTo only record what they want and onPrepared applies it.
 */
package org.teldetix.android.widgets;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

import java.io.IOException;

/**
 * A video view on a TextureView, so that it can be transformed and made translucent like any
 * view. The video opens once both its URI and the surface are there; start and seekTo given
 * before it is prepared take effect when it is. A surface texture listener set by the caller is
 * told of the surface too.
 */
public class FastVideoView extends TextureView implements MediaController.MediaPlayerControl {

    /**
     * Null before the first open and after release; prepared is true only from onPrepared until
     * the next release or error.
     */
    MediaPlayer player;
    Uri uri;
    Surface surface;
    boolean prepared;
    /**
     * Survives a reopen, so a video that was playing when its surface went away starts again once
     * the new surface is ready.
     */
    boolean startWhenPrepared;
    /**
     * -1 means no pending seek; setVideoURI clears it so a seek meant for the old video is not
     * applied to the new one.
     */
    int seekWhenPrepared = -1;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnErrorListener errorListener;
    MediaPlayer.OnInfoListener infoListener;
    SurfaceTextureListener callerListener;
    MediaController controller;

    final SurfaceTextureListener surfaceListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            // openVideo runs before the caller's listener is told, so that listener already sees a
            // player preparing.
            surface = new Surface(texture);
            openVideo();
            if (callerListener != null) {
                callerListener.onSurfaceTextureAvailable(texture, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            if (callerListener != null) {
                callerListener.onSurfaceTextureSizeChanged(texture, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // The player is let go together with the surface; the next available texture opens the
            // video again, and startWhenPrepared decides whether it plays.
            release();
            if (surface != null) {
                surface.release();
                surface = null;
            }
            // Returning true lets the TextureView release the SurfaceTexture itself; when the
            // caller has a listener, its answer decides this.
            return callerListener == null || callerListener.onSurfaceTextureDestroyed(texture);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            if (callerListener != null) {
                callerListener.onSurfaceTextureUpdated(texture);
            }
        }
    };

    public FastVideoView(Context context) {
        this(context, null);
    }

    public FastVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This goes to super directly because this class's override only stores the caller's
        // listener for forwarding.
        super.setSurfaceTextureListener(surfaceListener);
    }

    @Override
    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        callerListener = listener;
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        seekWhenPrepared = -1;
        openVideo();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setMediaController(MediaController mediaController) {
        if (controller != null) {
            controller.hide();
        }
        controller = mediaController;
        if (controller != null) {
            controller.setMediaPlayer(this);
            // A controller attached before preparation starts disabled, and onPrepared enables it.
            controller.setEnabled(prepared);
        }
    }

    void openVideo() {
        // Either one may come first: a URI set before the surface exists waits for
        // onSurfaceTextureAvailable, and the reverse also works.
        if (uri == null || surface == null) {
            return;
        }
        // Any earlier player is reset and released first, so only one player holds the surface at
        // a time.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (controller != null) {
                    controller.setEnabled(true);
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                // The pending seek runs after the caller's prepared listener and before start, so
                // playback begins there; seekTo(5000) called before preparation starts the video
                // at 5 s.
                if (seekWhenPrepared >= 0) {
                    mp.seekTo(seekWhenPrepared);
                    seekWhenPrepared = -1;
                }
                if (startWhenPrepared) {
                    mp.start();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // After an error, the state queries report the player as unprepared, and it will
                // not start on its own until start is called again.
                prepared = false;
                startWhenPrepared = false;
                // With no error listener this returns false.
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return infoListener != null && infoListener.onInfo(mp, what, extra);
            }
        });
        try {
            player.setDataSource(getContext(), uri);
            player.setSurface(surface);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // Failures thrown while setting up are reported to the same error listener as
            // MEDIA_ERROR_UNKNOWN with extra 0, and the failed player is then dropped.
            if (errorListener != null) {
                errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            release();
        }
    }

    void release() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void start() {
        if (prepared) {
            player.start();
        }
        // This is recorded even when the player is already prepared, so a reopen after the surface
        // is lost keeps playing.
        startWhenPrepared = true;
    }

    @Override
    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        startWhenPrepared = false;
    }

    /** Plays on; a video let go with its surface is opened again. */
    public void resume() {
        if (player == null) {
            openVideo();
        }
        start();
    }

    @Override
    public int getDuration() {
        // Before preparation the duration is -1 and the position is 0.
        return prepared ? player.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Buffering progress is not tracked: it reports 100 once prepared and 0 before.
        return prepared ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // Answers as soon as a player exists, even before it is prepared.
        return player != null ? player.getAudioSessionId() : 0;
    }
}
