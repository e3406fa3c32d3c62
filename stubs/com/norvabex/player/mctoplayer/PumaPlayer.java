/*
 * Keeps one movie's playback as a small state machine (IDLE, PREPARED, PLAYING, PAUSED, STOPPED,
 * COMPLETED). While PLAYING, the position is the stored position plus the time since playingSince.
 * A movie's end is the completion task, posted on the creating thread's Handler to run after
 * duration minus position, so a movie whose duration stays 0 never completes. Callbacks go through
 * that same Handler, and every public instance method throws once Release has run.
 */
package com.norvabex.player.mctoplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Stand-in for the native player core (Puma), which is not rebuilt. It decodes and shows nothing:
 * it takes the calls, keeps the state that callers read back (movie, position, duration, playing,
 * paused, stopped, window, mute, streams) with the position running on the clock while playing,
 * and reports prepare, start, seek, completion and errors through the app's IMctoPlayerHandler.
 * The duration and size of a local file come from MediaMetadataRetriever; those of a movie by tvid
 * from the movie server that the app's host setting (debug_env 4) names (/atlasapi/feed/movie, the
 * stand-in server's catalogue); unknown ones stay 0.
 */
public class PumaPlayer {
    public static final String VERSION = "0.0.0";
    static final int IDLE = 0, PREPARED = 1, PLAYING = 2, PAUSED = 3, STOPPED = 4, COMPLETED = 5;

    static MctoPlayerParams params;
    static Context context;
    static String playerState = "{}";

    IMctoPlayerHandler handler;
    Handler looper;
    boolean autoPlay;
    boolean released;
    int state = IDLE;
    MctoPlayerMovieParams movie;
    long duration;
    long position;
    long playingSince;
    int width;
    int height;
    boolean loop;
    boolean mute;
    boolean sleeping;
    Object window;
    MctoPlayerVideostream videostream = new MctoPlayerVideostream();
    MctoPlayerAudioTrackLanguage audioTrack;
    final Runnable completion = new Runnable() {
        @Override
        public void run() {
            onReachedEnd();
        }
    };

    public PumaPlayer() throws CreatePumaPlayerException {
        if (params == null) {
            throw new CreatePumaPlayerException("InitializeMctoPlayer has not run");
        }
        Looper current = Looper.myLooper();
        looper = new Handler(current != null ? current : Looper.getMainLooper());
    }

    public static void InitializeMctoPlayer(MctoPlayerParams playerParams, Context context) {
        params = playerParams;
        PumaPlayer.context = context == null ? null : context.getApplicationContext();
    }

    public static void SetMctoPlayerState(String json) {
        playerState = json;
    }

    public static String GetMctoPlayerVersion() {
        return "{\"puma_version\":\"" + VERSION + "\"}";
    }

    public boolean Initialize(MctoPlayerAppInfo info, boolean autoPlay) throws MctoPlayerInvalidException {
        check();
        this.handler = info.handler;
        this.autoPlay = autoPlay;
        return true;
    }

    /** Command 19 takes {"loopplay":n}: a movie that reaches its end starts again while n is 1. */
    public String InvokeMctoPlayerCommand(int command, String param) throws MctoPlayerInvalidException {
        check();
        // Any other command is ignored, and every call answers an empty string.
        if (command == 19 && !TextUtils.isEmpty(param)) {
            try {
                loop = new JSONObject(param).optInt("loopplay") == 1;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public void PrepareMovie(final MctoPlayerMovieParams movieParams) throws MctoPlayerInvalidException {
        check();
        looper.removeCallbacks(completion);
        movie = movieParams;
        state = IDLE;
        duration = 0;
        width = 0;
        height = 0;
        if (movieParams == null || (movieParams.type == 4 ? TextUtils.isEmpty(movieParams.filename) : TextUtils.isEmpty(movieParams.tvid))) {
            report(new MctoPlayerError(1, 1, "no movie"));
            return;
        }
        if (movieParams.player_movie_setting != null) {
            if (movieParams.player_movie_setting.bitstream != null) {
                videostream = movieParams.player_movie_setting.bitstream;
            }
            audioTrack = movieParams.player_movie_setting.audiotrack_lang;
        }
        if (movieParams.type == 4 && !movieParams.filename.contains("://")) {
            if (!new File(movieParams.filename).exists()) {
                report(new MctoPlayerError(1, 2, "file not found: " + movieParams.filename));
                return;
            }
            readMetadata(movieParams.filename);
        } else if (movieParams.type != 4) {
            readMovieInfo(movieParams.tvid);
        }
        position = Math.max(0, movieParams.start_time);
        state = PREPARED;
        final int w = width, h = height;
        looper.post(new Runnable() {
            @Override
            public void run() {
                // The movie == movieParams check drops the OnPrepared of a movie that a later
                // PrepareMovie has replaced.
                if (handler != null && !released && movie == movieParams) {
                    handler.OnPrepared(w, h);
                }
            }
        });
        if (autoPlay) {
            Start();
        }
    }

    void readMetadata(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // an unreadable file keeps an unknown duration and size
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reads the movie's duration and size from the movie server, as the core's look-up of a movie
     * by tvid does; without the host setting or an answer they stay unknown.
     */
    void readMovieInfo(String tvid) {
        if (context == null) {
            return;
        }
        SharedPreferences hosts = context.getSharedPreferences("qytt_api_host", Context.MODE_PRIVATE);
        if (hosts.getInt("debug_env", 1) != 4) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + hosts.getString("ip_address", "")
                    + "/atlasapi/feed/movie?tvId=" + Uri.encode(tvid)).openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                JSONObject movieInfo = new JSONObject(in.next()).getJSONObject("data");
                duration = movieInfo.getLong("duration");
                width = movieInfo.getInt("width");
                height = movieInfo.getInt("height");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // an unknown movie keeps an unknown duration and size
        }
    }

    static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void Start() throws MctoPlayerInvalidException {
        check();
        if (state == PREPARED || state == PAUSED || state == COMPLETED || state == STOPPED) {
            if ((state == COMPLETED && position >= duration) || state == STOPPED) {
                position = 0;
            }
            state = PLAYING;
            playingSince = SystemClock.uptimeMillis();
            scheduleEnd();
            looper.post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null && !released && state == PLAYING) {
                        handler.OnStart();
                    }
                }
            });
        }
    }

    public void Pause() throws MctoPlayerInvalidException {
        check();
        if (state == PLAYING) {
            position = GetTime();
            state = PAUSED;
            looper.removeCallbacks(completion);
        }
    }

    public void Stop() throws MctoPlayerInvalidException {
        check();
        if (state != IDLE) {
            position = GetTime();
            state = STOPPED;
            looper.removeCallbacks(completion);
        }
    }

    public void SeekTo(long positionMs) throws MctoPlayerInvalidException {
        check();
        long target = Math.max(0, positionMs);
        if (duration > 0) {
            target = Math.min(target, duration);
        }
        position = target;
        playingSince = SystemClock.uptimeMillis();
        if (state == PLAYING) {
            scheduleEnd();
        }
        final long reported = target;
        looper.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null && !released) {
                    handler.OnSeekSuccess(reported);
                }
            }
        });
    }

    public long GetTime() throws MctoPlayerInvalidException {
        check();
        long time = position;
        if (state == PLAYING) {
            time += SystemClock.uptimeMillis() - playingSince;
        }
        // With duration 10000, position 9000 and 2500 ms since playingSince, the sum of 11500 is
        // capped to 10000.
        return duration > 0 ? Math.min(time, duration) : time;
    }

    public long GetDuration() throws MctoPlayerInvalidException {
        check();
        return duration;
    }

    void scheduleEnd() {
        looper.removeCallbacks(completion);
        if (duration > 0) {
            looper.postDelayed(completion, Math.max(0, duration - position));
        }
    }

    void onReachedEnd() {
        if (released || state != PLAYING) {
            return;
        }
        if (loop) {
            position = 0;
            playingSince = SystemClock.uptimeMillis();
            scheduleEnd();
            return;
        }
        position = duration;
        state = COMPLETED;
        if (handler != null) {
            handler.OnCompletion();
        }
    }

    void report(final MctoPlayerError error) {
        looper.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null && !released) {
                    handler.OnError(error);
                }
            }
        });
    }

    /**
     * Sleep and Wakeup only set a flag that nothing reads; playback and its clock go on.
     */
    public void Sleep() throws MctoPlayerInvalidException {
        check();
        sleeping = true;
    }

    public void Wakeup() throws MctoPlayerInvalidException {
        check();
        sleeping = false;
    }

    /**
     * mode is ignored; the surface is only kept so that GetWindow can return it.
     */
    public void SetWindow(Object surface, int mode) throws MctoPlayerInvalidException {
        check();
        window = surface;
    }

    public Object GetWindow() throws MctoPlayerInvalidException {
        check();
        return window;
    }

    /**
     * The rectangle is ignored; nothing is drawn.
     */
    public void SetVideoRect(int x, int y, int w, int h) throws MctoPlayerInvalidException {
        check();
    }

    public void SetMute(boolean mute) throws MctoPlayerInvalidException {
        check();
        this.mute = mute;
    }

    public void SwitchStream(MctoPlayerVideostream stream, MctoPlayerAudioTrackLanguage track) throws MctoPlayerInvalidException {
        check();
        if (stream != null) {
            videostream = stream;
        }
        if (track != null) {
            audioTrack = track;
        }
    }

    /**
     * Lists only the track that the movie's settings or SwitchStream gave, not tracks read from
     * the movie itself.
     */
    public MctoPlayerAudioTrackLanguage[] GetAudioTracks() throws MctoPlayerInvalidException {
        check();
        return audioTrack == null ? new MctoPlayerAudioTrackLanguage[0] : new MctoPlayerAudioTrackLanguage[]{audioTrack};
    }

    public MctoPlayerAudioTrackLanguage GetCurrentAudioTrack() throws MctoPlayerInvalidException {
        check();
        return audioTrack;
    }

    public String GetMovieJSON() throws MctoPlayerInvalidException {
        check();
        if (movie == null) {
            return "";
        }
        try {
            JSONObject data = new JSONObject();
            data.put("tvid", movie.tvid);
            data.put("filename", movie.filename);
            data.put("duration", duration);
            return new JSONObject().put("data", data).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public MctoPlayerVideoInfo GetVideoInfo() throws MctoPlayerInvalidException {
        check();
        MctoPlayerVideoInfo info = new MctoPlayerVideoInfo();
        info.width = width;
        info.height = height;
        info.tvid = movie == null ? null : movie.tvid;
        info.bitstream = videostream.bitstream;
        return info;
    }

    public void Release() throws MctoPlayerInvalidException {
        check();
        if (looper != null) {
            looper.removeCallbacks(completion);
        }
        released = true;
        state = IDLE;
    }

    void check() throws MctoPlayerInvalidException {
        if (released) {
            throw new MctoPlayerInvalidException("player released");
        }
    }
}
