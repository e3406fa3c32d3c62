/*
 * Plays a video file in a FastVideoView alongside the camera session view, resizes both to a 9:16
 * portrait shape after each first layout, and lets the presenter pause, play and seek it per
 * recorded segment. The constructor registers an error listener, then sets up the source and the
 * one-shot layout listeners only when both views are present. The source also needs a context and
 * a non-empty path.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.MediaController;

import com.iqiyi.news.videougc.common.bean.RecordLoadingInfo;

import org.teldetix.android.widgets.FastVideoView;

public class VideoPreviewer {
    protected FastVideoView videoView;
    protected String videoPath;
    protected Context context;
    protected GestureSurfaceView session;
    public static final String TAG = "aet";
    public VideoPreviewer(@NonNull Context context, @NonNull GestureSurfaceView session,
            @NonNull FastVideoView video, String filePath) {
        this.context = context;
        this.session = session;
        this.videoView = video;
        this.videoPath = filePath;
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Reporting the error as handled keeps MediaPlayer from going on to its completion
                // callback.
                return true;
            }
        });
        initPlayer();
    }

    public void pause() {
        if (videoView != null && videoView.canPause()) {
            videoView.pause();
        }
    }

    public boolean seekToSegment(RecordLoadingInfo info) {
        if (videoView != null && info != null) {
            // A null info leaves the position unchanged; the method returns false in every case.
            videoView.seekTo(info.cooperationDuration);
        }
        return false;
    }

    public boolean togglePlay(boolean isPlaying) {
        if (videoView != null) {
            // Chooses by the view's own state: a playing video gets resume(), any other state
            // start().
            if (videoView.isPlaying()) {
                videoView.resume();
            } else {
                videoView.start();
            }
        }
        return false;
    }

    public int getPosition() {
        // 0 when there is no video view.
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }



    protected void initPlayer() {
        if (session != null && videoView != null) {
            setupVideo();
            setupLayoutListeners();
        }
    }

    protected void setupLayoutListeners() {
        if (session == null) {
            return;
        }
        session.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (session != null) {
                    // Each listener removes itself on its first call, so the resize happens once
                    // and the layout pass caused by setLayoutParams does not trigger it again.
                    session.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                    setAspectHeight(session);

                }
            }
        });
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setAspectHeight(videoView);
            }
        });
    }

    public static void setAspectHeight(View view) {
        if (view == null) {
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Visible width times 16/9 in integer math: 1080 gives 1920 and 1000 gives 1777. The
        // view's layout params must be MarginLayoutParams.
        layoutParams.height = rect.width() * 16 / 9;
        view.setLayoutParams(layoutParams);
    }

    protected void setupVideo() {
        // Nothing is loaded for an empty path or a missing context.
        if (videoView != null && context != null && !TextUtils.isEmpty(videoPath)) {
            videoView.setMediaController(new MediaController(context));
            videoView.setVideoPath(videoPath);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Once prepared, the video is positioned at its start.
                    videoView.seekTo(0);
                }
            });
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                    // Every info event is reported as handled.
                    return true;
                }
            });

            ViewUtils.configureVideoView(videoView);
        }
    }
}
