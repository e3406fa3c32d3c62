/*
 * Plays one background music track through a single MediaPlayer that is created on the first
 * non-empty path and prepared asynchronously. setMusic records the path and calls prepare. A
 * seekTo or play issued before preparation ends is stored in pendingSeekPosition or startPending,
 * and the onPrepared callback replays them, the seek first. startPlayback sets the speed from
 * speedLevel on Android M and later, can rewind to musicOffset, and then starts playback. Failures
 * in prepare, seek, start, pause and speed changes are caught and ignored.
 */
package com.iqiyi.wow;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.news.videougc.common.bean.CutMusicInfo;
import com.iqiyi.news.videougc.common.bean.RecordLoadingInfo;

public class AudioPlayer  {

    /**
     * Null until the first non-empty prepare and reused afterwards; while null, positions read as
     * 0 and seeks are dropped.
     */
    protected MediaPlayer mediaPlayer;
    /**
     * Set only by onPrepared and cleared by prepare and reset; it gates direct seeks, starts and
     * pauses.
     */
    protected boolean prepared = false;
    /**
     * Taken from setMusic's startNow; when no play() is pending, onPrepared then starts without
     * rewinding to musicOffset.
     */
    protected boolean playWhenReady = false;
    protected String musicPath = "";
    /**
     * -1 means no stored seek.
     */
    protected int pendingSeekPosition = -1;
    CutMusicInfo cutMusicInfo = null;

    /**
     * Passed to SpeedRatios.getSpeedRatio when playback starts with autoStart; changed only on
     * Android M and later.
     */
    int speedLevel = 2;

    float playbackRate = 1f;

    /**
     * Last value given to play; onPrepared reuses it for a deferred start.
     */
    boolean autoStart = true;

    /**
     * Position that a rest start rewinds to, and that applyLoadingInfo seeks to when it gets no
     * info.
     */
    int musicOffset = 0;

    /**
     * Set when play is called before preparation, and consumed by onPrepared.
     */
    boolean startPending = false;


    /**
     * musicPath starts empty and prepared false, so setMusic passes its check and prepare returns
     * at once on the empty path: no MediaPlayer exists after construction.
     */
    protected AudioPlayer() {
        setMusic(musicPath, false);
    }


    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }

    }

    /**
     * Before preparation only the latest position is kept, since a later call overwrites it; with
     * no player the call does nothing.
     */
    public void seekTo(int p) {
        if (mediaPlayer != null) {
            if (!prepared) {
                pendingSeekPosition = p;
            } else {
                try {
                    mediaPlayer.seekTo(p);
                } catch (Throwable e) {
                    //ignore
                }
            }
        }
    }

    public void setCutMusicInfo(CutMusicInfo cutMusicInfo) {
        this.cutMusicInfo = cutMusicInfo;
    }

    /**
     * An existing player is reset and given the new source; otherwise one is built with the
     * prepared listener, no looping and the music stream. prepared stays false until the async
     * preparation reports back, and any exception leaves it false.
     */
    protected void prepare(String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                return;
            }

            if (mediaPlayer != null) {
                prepared = false;
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
            } else {
                this.mediaPlayer = new MediaPlayer();
                this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // A deferred play() passes startPending, which is true, as rest, so it
                        // rewinds to musicOffset over the stored seek whatever rest play received;
                        // a start from setMusic's startNow alone keeps the seek position.
                        prepared = true;
                        if (pendingSeekPosition != -1) {
                            mediaPlayer.seekTo(pendingSeekPosition);
                            pendingSeekPosition = -1;
                        }

                        if (playWhenReady || startPending) {
                            startPlayback(startPending, autoStart);
                            startPending = false;
                        }
                    }
                });

                this.mediaPlayer.setLooping(false);
                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.mediaPlayer.setDataSource(path);
                this.mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    public void setMusic(String path, boolean startNow) {
        // The same path, already prepared, is a no-op; reset clears both values, so the same path
        // can be prepared again.
        if (musicPath.equals(path) && prepared) {
            return;
        }
        playWhenReady = startNow;
        musicPath = path;
        prepare(path);
    }

    /**
     * Seeks to the info's musicValue, or to musicOffset when info is null; seekTo stores the
     * position while preparation is pending.
     */
    public boolean applyLoadingInfo(RecordLoadingInfo loadingInfo) {
        int seekPosition = 0;
        boolean keepMusic = false;
        if (loadingInfo != null) {
            seekPosition = loadingInfo.musicValue;
        } else {
            seekPosition = musicOffset;
        }
        seekTo(seekPosition);

        return keepMusic;
    }

    /**
     * 启动音乐播放
     */
    public boolean play(boolean playFromStart) {
        return play(playFromStart, true);
    }

    /**
     * Starts at once when prepared; otherwise sets startPending and lets onPrepared start playback
     * later. Returns false in either case.
     */
    public boolean play(boolean rest, boolean autoStart) {
        this.autoStart = autoStart;
        if (prepared && mediaPlayer != null) {
            startPending = false;
            startPlayback(rest,autoStart);
        } else {
            // Replayed from onPrepared.
            startPending = true;
        }
        return false;
    }


    /**
     * Only forgets the path and the prepared state; the player is kept, so the next setMusic
     * prepares it again, even for the same path.
     */
    public void reset() {
        musicPath = "";
        prepared = false;
    }

    public void setMusicOffset(int musicOffset) {
        this.musicOffset = musicOffset;
    }

    /**
     * Runs only on Android M and later. The speed is the ratio for speedLevel when autoStart is
     * true, and 1.0 otherwise; any failure, including a null player, is ignored.
     */
    void applySpeed(boolean autoStart){
        if (isMarshmallowOrLater()) {
            float speed = 1.0f;
            try {
                if (autoStart) {
                    speed = SpeedRatios.getSpeedRatio(speedLevel);
                } else {
                    speed = 1.0f;
                }

                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                PlaybackParams speedPlaybackParams = playbackParams.setSpeed(speed);
                mediaPlayer.setPlaybackParams(speedPlaybackParams);
            } catch (Throwable e) {
                //ignore
            }


        }
    }

    /**
     * The speed is set before start, so playback begins at that rate. rest rewinds through seekTo,
     * which stores the position instead if the player is not prepared.
     */
    void startPlayback( boolean rest,boolean autoStart) {

        if (mediaPlayer != null) {
            applySpeed(autoStart);
            if (rest) {

                seekTo(musicOffset);

            }
            try {
                this.mediaPlayer.start();
            } catch (Throwable e) {
                //ignore
            }
        }
    }


    public void pause() {
        //停止播放音乐
        // A start still waiting for preparation is dropped too.
        startPending = false;
        // playWhenReady is left as it is, so a start requested by setMusic still fires when
        // preparation ends.
        if (prepared && mediaPlayer != null) {
            try {
                this.mediaPlayer.pause();
            } catch (Throwable e) {
                //ignore
            }
        }
    }

    /**
     * Ignored below Android M, where applySpeed changes nothing.
     */
    public void setSpeedLevel(int speedLevel) {
        if (isMarshmallowOrLater()) {
            this.speedLevel = speedLevel;
        }
    }

    public void release() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
    }

    public int getSpeedLevel() {
        return speedLevel;
    }


    public CutMusicInfo getCutMusicInfo() {
        return cutMusicInfo;
    }


}
