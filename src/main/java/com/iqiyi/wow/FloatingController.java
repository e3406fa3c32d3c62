/*
 * Playback state lives in the PlayerContext (core, source, started, paused, completed), which this
 * view both changes and reports through. play drops any old core and builds a new one; start then
 * runs the core and begins the once-a-second progress loop on the main looper. pause, stop and
 * release end that loop, and release also removes the context from PlayerEventBus. The surface may
 * arrive before or after play, so both paths hand it to the core.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

/**
 * A player view: a TextureView showing the core that PlayerCoreFactory hands out for the source,
 * reporting the core's events (and the position once a second while playing) to the presenters of
 * its PlayerContext through PlayerEventBus.
 */
public class FloatingController extends FrameLayout implements PlayerCallbacks, TextureView.SurfaceTextureListener, PlayerProvider {
    PlayerContext control;
    final Map<ComponentKey, PlayerComponent> components = new EnumMap<>(ComponentKey.class);
    final TextureView textureView;
    Surface surface;
    int videoWidth;
    int videoHeight;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 1000 ms only while isPlaying holds, so pausing, completion or dropping
     * the core ends the loop at its next run. Because of the ||, onPlayerTimeUpdate is called only
     * when onPlayerEventLong returns false.
     */
    final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            final BasePlayer core = control.core;
            if (core == null || !isPlaying()) {
                return;
            }
            final long position = core.getCurrentPosition();
            control.dispatch(new PlayerEventBus.Event() {
                @Override
                public boolean deliver(BasePresenter p) {
                    return p.onPlayerEventLong(control, position) || p.onPlayerTimeUpdate(control, core.getDuration(), position);
                }
            });
            handler.postDelayed(this, 1000);
        }
    };

    public FloatingController(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // not opaque: before a frame (and drawn in software, as the start draws) the player's place shows, not a hole
        textureView.setOpaque(false);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        components.put(ComponentKey.LISTENER, new ListenerComponent());
        // Passing null gives the view its own context, so control is never null after
        // construction.
        setPlayerContext(null);
    }

    /** null gives the view a context of its own. */
    public void setPlayerContext(PlayerContext playerContext) {
        control = playerContext != null ? playerContext : new PlayerContext(this);
    }

    public PlayerContext getControl() {
        return control;
    }

    public PlayerComponent getComponent(ComponentKey key) {
        return components.get(key);
    }

    /** Prepares the source on a new core; startNow also starts it. */
    public void play(PlayParams source, boolean startNow) {
        // Presenters hear of a reset only when a source was already set, so the first play skips
        // it.
        if (control.source != null) {
            control.dispatch(new PlayerEventBus.Event() {
                @Override
                public boolean deliver(BasePresenter p) {
                    return p.onPlayerReset(control);
                }
            });
        }
        // Stops the old core and the progress loop and clears started and paused before the new
        // core exists.
        releaseCore();
        BasePlayer core = (BasePlayer) PlayerCoreFactory.create(getContext(), source, this);
        core.setDataSource(source);
        // Without a surface yet, onSurfaceTextureAvailable attaches one later.
        if (surface != null) {
            core.setSurface(surface);
        }
        control.core = core;
        control.source = source;
        // Clearing completed lets isPlaying become true again for the new source.
        control.completed = false;
        core.prepare();
        if (startNow) {
            start();
        }
    }

    public void start() {
        if (control.core == null) {
            return;
        }
        control.core.start();
        control.started = true;
        control.paused = false;
        // Removing before posting keeps repeated starts from running two progress loops.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        control.dispatch(new PlayerEventBus.Event() {
            @Override
            public boolean deliver(BasePresenter p) {
                return p.onPlayerStart(control);
            }
        });
    }

    public void pause() {
        // Acts only on a started, unpaused core. Presenters are told through onPlayerRelease, and
        // their return values are ignored.
        if (control.core != null && control.started && !control.paused) {
            control.core.pause();
            control.paused = true;
            control.dispatch(new PlayerEventBus.Event() {
                @Override
                public boolean deliver(BasePresenter p) {
                    p.onPlayerRelease(control);
                    return false;
                }
            });
        }
    }

    public void resume() {
        // Restarts only a paused core. start clears paused again and restarts the progress loop.
        if (control.core != null && control.paused) {
            start();
        }
    }

    public boolean isStarted() {
        return control.started;
    }

    /** Stops and drops the core; the view stays for the next play. */
    public void stop() {
        releaseCore();
    }

    public boolean isPlaying() {
        return control.core != null && control.started && !control.paused && !control.completed;
    }

    public void release() {
        releaseCore();
        // Unlike stop, this also removes the context from the event bus.
        PlayerEventBus.getInstance().remove(control);
    }

    void releaseCore() {
        handler.removeCallbacks(progressTask);
        if (control.core != null) {
            control.core.stop();
            control.core.release();
            control.core = null;
        }
        // The flags are reset even when there was no core.
        control.started = false;
        control.paused = false;
    }

    void applyScale() {
        ListenerComponent listener = (ListenerComponent) components.get(ComponentKey.LISTENER);
        // Applies only once both the video size and the view size are known. It runs from
        // onSizeChanged and from onPrepared, so whichever comes last wins. With FitMatrixProvider,
        // 1920×1080 in a 1080×1080 view gives scale min(0.5625, 1) = 0.5625, so the x scale is 1
        // and the y scale is 0.5625, which leaves bars above and below.
        if (listener.scaleType != null && videoWidth > 0 && videoHeight > 0 && getWidth() > 0 && getHeight() > 0) {
            textureView.setTransform(listener.scaleType.computeScaleMatrix(videoWidth, videoHeight, getWidth(), getHeight(), null));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyScale();
    }

    @Override
    public void onPrepared(PlayerListener player, int width, int height) {
        // The size is stored before applyScale, which reads these fields.
        videoWidth = width;
        videoHeight = height;
        applyScale();
        control.dispatch(new PlayerEventBus.Event() {
            @Override
            public boolean deliver(BasePresenter p) {
                p.onVideoSizeChanged(control, videoWidth, videoHeight);
                return false;
            }
        });
    }

    @Override
    public void onRenderStart(PlayerListener player) {
        control.dispatch(new PlayerEventBus.Event() {
            @Override
            public boolean deliver(BasePresenter p) {
                return p.onPlayerReset();
            }
        });
    }

    @Override
    public void onBufferingUpdate(PlayerListener player, final int percent) {
        control.dispatch(new PlayerEventBus.Event() {
            @Override
            public boolean deliver(BasePresenter p) {
                // Buffering is reported as a percentage against a maximum of 100.
                p.onPlayerProgress(control, percent, 100);
                return false;
            }
        });
    }

    @Override
    public void onSeekComplete(PlayerListener player, final int duration, final int position) {
        control.dispatch(new PlayerEventBus.Event() {
            @Override
            public boolean deliver(BasePresenter p) {
                return p.onSeekComplete(control, duration, position);
            }
        });
    }

    @Override
    public void onCompletion(PlayerListener player) {
        // Set before dispatching, so presenters see isPlaying as false and the progress loop stops
        // at its next run.
        control.completed = true;
        control.dispatch(new PlayerEventBus.Event() {
            @Override
            public boolean deliver(BasePresenter p) {
                return p.onComplete(control);
            }
        });
    }

    @Override
    public void onError(PlayerListener player, final int what) {
        // An error first pauses, which does nothing unless playing. Presenters then get the code
        // through onPlayerData and again as an "error" info event with the code as text.
        pause();
        control.dispatch(new PlayerEventBus.Event() {
            @Override
            public boolean deliver(BasePresenter p) {
                p.onPlayerData(control, what);
                return false;
            }
        });
        onInfo(player, "error", String.valueOf(what));
    }

    @Override
    public void onInfo(PlayerListener player, final String what, final String extra) {
        control.dispatch(new PlayerEventBus.Event() {
            @Override
            public boolean deliver(BasePresenter p) {
                p.onPlaybackEvent(control, what, extra);
                return false;
            }
        });
    }

    @Override
    public void setVideoRect(int x, int y, int width, int height) {
        // x and y are ignored. The width and height are treated as the video size through
        // onPrepared, with no player.
        onPrepared(null, width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A new Surface wraps each texture. A core already present gets it through both setSurface
        // and startWithSurface.
        surface = new Surface(texture);
        if (control.core != null) {
            control.core.setSurface(surface);
            control.core.startWithSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The core sleeps and the surface is released. Returning true lets the TextureView release
        // the SurfaceTexture itself.
        if (control.core != null) {
            control.core.sleep();
        }
        if (surface != null) {
            surface.release();
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
