/*
 * Adapts Android's MediaPlayer to BasePlayer and registers itself for every listener type,
 * forwarding each event to the callbacks. The MediaPlayer is created in initPlayer, and
 * setDataSource creates it when absent. release() discards it and at once builds a new one with
 * the same callbacks. The data source uses only the filename, and prepare() is asynchronous, with
 * onPrepared reporting the video size.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SystemPlayer extends BasePlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener{
    /**
     * Null until initPlayer runs. seekTo, sleep, prepare, start, stop and pause use it without a
     * check, so initPlayer or setDataSource must come first.
     */
    MediaPlayer mediaPlayer;
    public SystemPlayer(Context ctx){
        super(ctx);
    }

    @Override
    public void setSurface(Surface surface) {
        // A surface set before the MediaPlayer exists is only stored here; initPlayer applies it
        // later.
        if (getSurface() != surface) {
            super.setSurface(surface);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        }
    }

    @Override
    public void initPlayer(PlayerCallbacks callbacks) {
        super.initPlayer(callbacks);
        // Runs once per MediaPlayer, so calling initPlayer again only updates the base callbacks.
        if(mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            if (getSurface() != null) {
                mediaPlayer.setSurface(getSurface());
            }
        }
    }

    /**
     * A null dataSource is still stored in the base class, and the player is still created, before
     * returning. An IOException is reported as MEDIA_ERROR_IO; setting a source twice without
     * reset makes MediaPlayer throw IllegalStateException, which is not caught.
     */
    @Override
    public void setDataSource(PlayParams dataSource) {
        super.setDataSource(dataSource);
        if(mediaPlayer == null){
            initPlayer(callbacks);
        }
        if(dataSource == null){
            return;
        }
        try {
            mediaPlayer.setDataSource(dataSource.filename);
        } catch (IOException e) {
            e.printStackTrace();
            if (callbacks != null) {
                callbacks.onError(this, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    @Override
    public boolean prepareSurface(Surface surface, boolean clear) {
        // Always false; this player has no surface switching.
        return false;
    }

    @Override
    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    @Override
    public boolean startWithSurface(Surface surface) {
        // Sends the current video size to callbacks.setVideoRect before starting, so callbacks
        // must be non-null; it returns false even when playback starts.
        if(surface.isValid() && mediaPlayer != null){
            mediaPlayer.setSurface(surface);
            callbacks.setVideoRect(0,0, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            mediaPlayer.start();
        }
        return false;
    }

    @Override
    public void sleep() {
        // Pausing is all this player does to sleep.
        mediaPlayer.pause();

    }

    @Override
    public void reset() {
        if(mediaPlayer != null){
            mediaPlayer.reset();
        }
    }

    @Override
    public void release() {
        super.release();
        mediaPlayer.release();
        mediaPlayer = null;
        // Recreates the MediaPlayer at once, so the object stays usable after release.
        initPlayer(callbacks);
    }

    @Override
    public void prepare() {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void stop() {

        mediaPlayer.stop();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public int getDuration() {
        if(mediaPlayer != null){
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if(mediaPlayer != null){
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getPlayerType() {
        return PlayerType.PLAYERTYPE_SYSTEM.ordinal();
    }

    @Override
    public Map<String,String> getPlayerInfo() {
        Map<String,String> map = new HashMap<>();
        map.put("player", "mediaplayer");
        return map;
    }



    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if(callbacks != null){
            callbacks.onBufferingUpdate(this,percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if(callbacks != null){
            callbacks.onCompletion(this);
        }
    }

    /**
     * Returning false makes MediaPlayer call onCompletion next, so callbacks see the error and
     * then a completion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if(callbacks != null){
            callbacks.onError(this,what);
        }
        return false;
    }

    /**
     * Rendering start fires onRenderStart as well as the generic onInfo, which always receives
     * what and extra as decimal strings.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if(callbacks != null){
            if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                callbacks.onRenderStart(this);
            }
            callbacks.onInfo(this,what + "", extra + "");
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if(callbacks != null){
            // Reports the size read from the prepared MediaPlayer, which may be 0 before any size
            // is known.
            callbacks.onPrepared(this,mp.getVideoWidth(), mp.getVideoHeight());
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if(callbacks != null){
            // Passes the duration first and then the position reached.
            callbacks.onSeekComplete(this,mp.getDuration(),mp.getCurrentPosition());
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }
}
