/*
 * Wraps Android's MediaPlayer behind On* entry points and forwards each MediaPlayer callback to
 * native methods keyed by a long handler. A caller stores a URI, a handler and optionally a
 * surface, then OnStart creates the player, registers this object as all seven listeners, sets the
 * source and starts asynchronous preparation. onPrepared marks the tracked status prepared and
 * reports the duration. Pause, resume, seek, volume, position and duration act only when that
 * status is prepared, playing or paused. OnStop and OnRelease drop the player; callbacks are
 * ignored once the handler is zero or the status is stopped.
 */
package com.norvabex.player.nativemediaplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

public class SystemPlayer
    implements MediaPlayer.OnBufferingUpdateListener,
               MediaPlayer.OnCompletionListener,
               MediaPlayer.OnErrorListener,
               MediaPlayer.OnInfoListener,
               MediaPlayer.OnPreparedListener,
               MediaPlayer.OnSeekCompleteListener,
               MediaPlayer.OnVideoSizeChangedListener {
  /**
   * These three codes are compared with the what argument in onInfo only to choose a log line;
   * every info event that passes the status checks goes to native code whatever its code.
   */
  public static final int MEDIA_INFO_BUFFERING_START = 701;

  public static final int MEDIA_INFO_BUFFERING_END = 702;

  public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

  /**
   * OnStop relies on the numeric order of these statuses: its range from PREPARED up to but not
   * including ERROR covers prepared, playing, paused and stopped.
   */
  private static final int MEDIA_PLAYER_STATUS_IDLE = 0;

  private static final int MEDIA_PLAYER_STATUS_INITIAL = 1;

  private static final int MEDIA_PLAYER_STATUS_PREPARING = 2;

  private static final int MEDIA_PLAYER_STATUS_PREPARED = 3;

  private static final int MEDIA_PLAYER_STATUS_PLAYING = 4;

  private static final int MEDIA_PLAYER_STATUS_PAUSE = 5;

  private static final int MEDIA_PLAYER_STATUS_STOPPED = 6;

  private static final int MEDIA_PLAYER_STATUS_ERROR = 7;

  /**
   * Null until OnStart creates it; OnStop and OnRelease set it back to null, so the next OnStart
   * builds a fresh player.
   */
  private MediaPlayer system_player = null;

  /**
   * Holds a SurfaceHolder or a Surface given to OnSetWindow, kept so OnStart can attach it once a
   * player exists.
   */
  private Object player_surface_or_surface_holder_;

  private int view_type_;

  private int volume_left_ = 100;

  private int volume_right_ = 100;

  private String uri;

  /**
   * Java's default of 0 makes this IDLE before the first OnStart.
   */
  private int system_player_status_;

  /**
   * Zero means no native receiver; every callback checks it before calling native code, and
   * OnRelease sets it back to zero.
   */
  private long handler = 0;

  private native void native_NativeOnPrepared(long handler, int duration);

  private native void native_NativeOnError(long handler, int arg1, int arg2);

  private native void native_NativeOnCompletion(long handler);

  private native void native_NativeOnBufferingUpdate(long hander, int percent);

  private native void native_NativeOnVideoSizeChanged(long handler, int width, int height);

  private native void native_NativeOnInfo(long handler, int arg1, int arg2);

  private native void native_NativeOnSeekComplete(long handler);

  private String TAG = "SystemPlayer JAVA";

  /**
   * Chooses setDisplay for a SurfaceHolder and setSurface for a Surface; any other object is only
   * logged. The type argument is not consulted, and system_player must be non-null.
   */
  private void setDisplayOrSurface(Object dsply, int vyoeType) {
    if (dsply instanceof SurfaceHolder) {
      SurfaceHolder holder = (SurfaceHolder) dsply;
      system_player.setDisplay(holder);
      Log.d(TAG, "SystemPlayer::setDisplay : " + holder + "surface is valid: " +
          holder.getSurface().isValid());
    } else if (dsply instanceof Surface) {
      Surface surface = (Surface) dsply;
      system_player.setSurface(surface);
      Log.d(TAG, "SystemPlayer::setSurface : " + surface + "surface is valid: " +
          surface.isValid());
    } else {
      Log.e(TAG, "SystemPlayer::setDisplayOrSurface " + dsply + "error");
    }
  }

  /**
   * Returns -1 outside the prepared, playing and paused states, and 0 if the MediaPlayer query
   * throws.
   */
  public int OnCurrentPosition() {
    if (system_player_status_ == MEDIA_PLAYER_STATUS_PAUSE
        || system_player_status_ == MEDIA_PLAYER_STATUS_PLAYING
        || system_player_status_ == MEDIA_PLAYER_STATUS_PREPARED) {
      try {
        return system_player.getCurrentPosition();
      } catch (Exception e) {
        return 0;
      }
    }
    return -1;
  }

  /**
   * Same state gate as OnCurrentPosition, but an exception from getDuration is not caught here.
   */
  public int OnGetDuration() {
    if (system_player_status_ == MEDIA_PLAYER_STATUS_PAUSE
        || system_player_status_ == MEDIA_PLAYER_STATUS_PLAYING
        || system_player_status_ == MEDIA_PLAYER_STATUS_PREPARED) {
      int duration = system_player.getDuration();
      Log.d(TAG, "OnGetDuration = " + duration);
      return duration;
    }
    return -1;
  }

  /**
   * Clears only the stored surface and URI; the player, status and handler are untouched.
   */
  public void OnInitialize() {
    player_surface_or_surface_holder_ = null;
    uri = null;
  }

  /**
   * Only a playing player is paused; any exception is printed rather than passed to the caller.
   */
  public void OnPause() {
    try {
      if (system_player_status_ == MEDIA_PLAYER_STATUS_PLAYING) {
        Log.d(TAG, "OnPause ...............");
        system_player.pause();
        system_player_status_ = MEDIA_PLAYER_STATUS_PAUSE;
      } else {
        Log.d(TAG, "OnPause invalid: " + system_player_status_);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  /**
   * If system_player is already null, the resulting exception is swallowed by the empty catch and
   * the handler is still zeroed, which silences later callbacks.
   */
  public void OnRelease() {
    try {
      system_player.release();
      player_surface_or_surface_holder_ = null;
      system_player = null;
    } catch (Exception e) {
    }
    handler = 0;
    Log.d(TAG, "this player has been released :" + this + "  " + system_player_status_);
  }

  /**
   * Only the MediaPlayer is reset; the tracked status keeps its old value.
   */
  public void OnReset() {
    if (system_player != null) {
      system_player.reset();
    }
  }

  /**
   * Playback never starts by itself after preparation, so a caller must call this after onPrepared
   * has moved the status to PREPARED.
   */
  public void OnResume() {
    try {
      if (system_player_status_ == MEDIA_PLAYER_STATUS_PREPARED
          || system_player_status_ == MEDIA_PLAYER_STATUS_PAUSE) {
        Log.d(TAG, "OnResume ...............");
        system_player.start();
        system_player_status_ = MEDIA_PLAYER_STATUS_PLAYING;
      } else {
        Log.d(TAG, "OnResume invalid: " + system_player_status_);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The seek finishes asynchronously and is reported through onSeekComplete.
   */
  public void OnSeekTo(int time) {
    try {
      if (system_player_status_ == MEDIA_PLAYER_STATUS_PLAYING ||
          system_player_status_ == MEDIA_PLAYER_STATUS_PAUSE ||
          system_player_status_ == MEDIA_PLAYER_STATUS_PREPARED) {
        Log.d(TAG, "OnSeekTo ( " + time + ")");
        system_player.seekTo(time);
      } else {
        Log.d(TAG, "OnSeekTo invalid: " + system_player_status_);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Only stores the URI; it takes effect at the next OnStart.
   */
  public void OnSetDataSource(String raw_uri) {
    Log.d(TAG, "OnSetDataSource : " + raw_uri + " " + this);
    uri = raw_uri;
  }

  public void OnSetHandler(long handle) {
    Log.d(TAG, "OnSetHandler " + handle + " " + this);
    this.handler = handle;
  }

  public void OnSetMute(boolean mute) {

  }

  /**
   * Inputs are percentages scaled by 0.01, so left 50 and right 100 become gains 0.5 and 1.0.
   * Outside the valid states the request is logged and dropped, not saved.
   */
  public void OnSetVolume(int left, int right) {
    if (system_player_status_ == MEDIA_PLAYER_STATUS_PAUSE
        || system_player_status_ == MEDIA_PLAYER_STATUS_PLAYING
        || system_player_status_ == MEDIA_PLAYER_STATUS_PREPARED) {
      system_player.setVolume((float) (0.01 * left),
          (float) (0.01 * right));
    } else {
      Log.d(TAG, "OnSetVolume system_player_status_ = " + system_player_status_);
    }
  }

  /**
   * A non-null surface is attached at once when a live player is not stopped, and a null one
   * pauses playback. Either way the value is stored so a later OnStart can attach it.
   */
  public void OnSetWindow(Object android_surface_dsply, int view_type) {
    if (system_player != null) {
      if (android_surface_dsply != null
          && system_player_status_ != MEDIA_PLAYER_STATUS_STOPPED) {
        setDisplayOrSurface(android_surface_dsply, view_type);
      } else if (android_surface_dsply == null) {
        OnPause();

      }
    }
    player_surface_or_surface_holder_ = android_surface_dsply;
    view_type_ = view_type;
  }

  /**
   * Runs in two phases: build and wire a new MediaPlayer if none exists, then, only when a URI is
   * set, configure it and start prepareAsync. The status moves IDLE, INITIAL, PREPARING, and
   * onPrepared later sets PREPARED.
   */
  public void OnStart() {
    Log.d(TAG, "JAVA OnStart.....");
    if (null == system_player) {
      Log.d(TAG, "OnStart new systemplayer  ");
      // Resetting to IDLE matters because OnStop leaves the status STOPPED, which would otherwise
      // make every callback on the new player be ignored.
      system_player_status_ = MEDIA_PLAYER_STATUS_IDLE;
      system_player = new MediaPlayer();

      system_player.setOnPreparedListener(this);
      system_player.setOnBufferingUpdateListener(this);
      system_player.setOnCompletionListener(this);
      system_player.setOnErrorListener(this);
      system_player.setOnInfoListener(this);
      system_player.setOnSeekCompleteListener(this);
      system_player.setOnVideoSizeChangedListener(this);
    }

    if (system_player != null && uri != null) {
      try {
        Log.d(TAG, "OnStart : " + uri + "  " + this);
        system_player.setLooping(false);
        system_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        Log.d(TAG, "before setDataSource : " + uri + "  " + this);
        system_player.setDataSource(uri);
        Log.d(TAG, "after setDataSource : " + uri + "  " + this);

        // apply a display or surface that was set before the player existed
        if (player_surface_or_surface_holder_ != null) {
          setDisplayOrSurface(player_surface_or_surface_holder_, view_type_);
        }

        // Set only after setDataSource returned without throwing.
        system_player_status_ = MEDIA_PLAYER_STATUS_INITIAL;

        Log.d(TAG, "Onstart before prepareAsync");

        system_player.prepareAsync();

        Log.d(TAG, "Onstart after prepareAsync");

        system_player_status_ = MEDIA_PLAYER_STATUS_PREPARING;

      } catch (Exception ex) {
        Log.d(TAG, "Onstart Exception: ");
        ex.printStackTrace();
        // A failure during setup is reported to native code as MEDIA_ERROR_UNKNOWN with extra 0,
        // but only when a handler is registered.
        if (handler != 0) {
          native_NativeOnError(handler, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
      }
    }
  }

  /**
   * Holding the same lock as the callbacks keeps a callback from running partway through the stop,
   * and the STOPPED check makes repeated calls return early.
   */
  public void OnStop() {
    synchronized (this) {
      if (system_player != null) {
        if (system_player_status_ == MEDIA_PLAYER_STATUS_STOPPED) {
          return;
        }
        Log.d(TAG, "OnStop ...............system_player_status_=" + system_player_status_);

        try {
          // Since STOPPED already returned, this covers prepared, playing and paused; for IDLE,
          // INITIAL and PREPARING neither branch runs and the player goes straight to release.
          if ((system_player_status_ >= MEDIA_PLAYER_STATUS_PREPARED) &&
              (system_player_status_ < MEDIA_PLAYER_STATUS_ERROR)) {
            system_player.stop();
            Thread.sleep(50);
          } else if (system_player_status_ == MEDIA_PLAYER_STATUS_ERROR) {
            // After a media player enters error state, it is necessary to call reset()
            // before it can resume.
            system_player.reset();
            Thread.sleep(50);
          }
        } catch (Exception e) {
          Log.d(TAG, "OnStop() exception");
        } finally {
          // Running in finally means the player is released, nulled and marked STOPPED even if
          // stop, reset or the sleep threw.
          try{
            system_player.release();
          } catch(Exception e) {
            e.printStackTrace();
            Log.d(TAG, "system_player.release() excetion. " + e.getMessage());
          }
          system_player = null;
          system_player_status_ = MEDIA_PLAYER_STATUS_STOPPED;
          player_surface_or_surface_holder_ = null;
        }
        Log.d(TAG, "OnStop End ...............");
      }
    }
  }

  /**
   * A null player argument is only logged; forwarding depends solely on the handler and status.
   */
  @Override
  public void onBufferingUpdate(MediaPlayer player, int percent) {
    synchronized (this) {
      if(player == null) {
        Log.d(TAG,"onBufferingUpdate MediaPlayer is null");
      }
      
      if (handler != 0 && system_player_status_ != MEDIA_PLAYER_STATUS_STOPPED &&
          system_player_status_ != MEDIA_PLAYER_STATUS_ERROR) {
        Log.d(TAG, "onBufferingUpdate ... " + this + " : " + percent + "% handler: " + handler);
        native_NativeOnBufferingUpdate(handler, percent);
      }
    }
  }

  /**
   * Unlike most other callbacks, completion is still forwarded in the ERROR state; only STOPPED or
   * a zero handler blocks it.
   */
  @Override
  public void onCompletion(MediaPlayer player) {
    synchronized (this) {
      if (handler != 0 && system_player_status_ != MEDIA_PLAYER_STATUS_STOPPED) {
        Log.d(TAG, "onCompletion ... " + this);
        native_NativeOnCompletion(handler);
      }
    }
  }

  /**
   * Setting ERROR before the native call means only the first error is forwarded until a new
   * player is built. Returning true marks the error as handled, so MediaPlayer does not go on to
   * call onCompletion.
   */
  @Override
  public boolean onError(MediaPlayer player, int arg1, int arg2) {
    synchronized (this) {
      Log.d(TAG, "onError ... " + this + "system_player: " + system_player + " arg0 :"
          + player + " arg1=" + arg1 + " arg2 = " + arg2
          + " system_player_stopped " + system_player_status_ + "handler " + handler);
      if (handler != 0 && system_player_status_ != MEDIA_PLAYER_STATUS_STOPPED &&
          system_player_status_ != MEDIA_PLAYER_STATUS_ERROR) {
        Log.d(TAG, "onError ... " + this);
        // after onError, its status must be error until reset is called.
        system_player_status_ = MEDIA_PLAYER_STATUS_ERROR;
        native_NativeOnError(handler, arg1, arg2);
      }
    }
    return true;
  }

  /**
   * Returning true tells MediaPlayer the info event was handled.
   */
  @Override
  public boolean onInfo(MediaPlayer player, int what, int extra) {
    synchronized (this) {
      if (handler != 0 && system_player_status_ != MEDIA_PLAYER_STATUS_STOPPED &&
          system_player_status_ != MEDIA_PLAYER_STATUS_ERROR) {
        if (what == MEDIA_INFO_BUFFERING_START) {
          Log.d(TAG, "MEDIA_INFO_BUFFERING_START ......");
        } else if (what == MEDIA_INFO_BUFFERING_END) {
          Log.d(TAG, "MEDIA_INFO_BUFFERING_END ......");
        } else if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
          Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START ......");
        }

        native_NativeOnInfo(handler, what, extra);
      }
    }
    return true;
  }

  /**
   * With a zero handler the status stays PREPARING, so OnResume will refuse to start; the handler
   * must be set before preparation finishes.
   */
  @Override
  public void onPrepared(MediaPlayer player) {
    synchronized (this) {
      if (handler != 0 && system_player_status_ != MEDIA_PLAYER_STATUS_STOPPED) {
        system_player_status_ = MEDIA_PLAYER_STATUS_PREPARED;

        Log.d(TAG, "onPrepared ... duration = " + this + ", " + system_player.getDuration());

        native_NativeOnPrepared(handler, system_player.getDuration());
      } else {
        Log.d(TAG, "onPrepared invalid: " + system_player_status_);
      }
    }
  }

  /**
   * Blocked in the STOPPED and ERROR states, and logged instead.
   */
  @Override
  public void onSeekComplete(MediaPlayer player) {
    synchronized (this) {
      if ((handler != 0)
          && (system_player_status_ != MEDIA_PLAYER_STATUS_STOPPED)
          && (system_player_status_ != MEDIA_PLAYER_STATUS_ERROR)) {
        native_NativeOnSeekComplete(handler);
      } else {
        Log.d(TAG, "onSeekComplete invalid: " + system_player_status_);
      }
    }
  }

  /**
   * Passes the new video width and height to native code unless stopped, in error, or without a
   * handler.
   */
  @Override
  public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
    synchronized (this) {
      if (handler != 0 && system_player_status_ != MEDIA_PLAYER_STATUS_STOPPED &&
          system_player_status_ != MEDIA_PLAYER_STATUS_ERROR) {
        Log.d(TAG, "onVideoSizeChanged ... " + this);
        native_NativeOnVideoSizeChanged(handler, width, height);
      }
    }
  }
}
