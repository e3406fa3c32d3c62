/*
 * Plays a local video by overriding start and pause on the state codes currentState and
 * targetState, which it shares with LocalVideoPlayerBase. When the video size is known, it resizes
 * itself from the edit engine's media info for streamId and then informs the listener.
 */
package com.velreren.shortvideo.videocap.localvideo.localvideoplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.iqiyi.nle_editengine.editengine.EditEngine_Struct;
import com.iqiyi.nle_editengine.editengine.NLEGlobal;
import com.velreren.baselib.utils.ui.UIUtils;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;

import org.velreren.android.corejar.log.CoreLog;

public class LocalVideoPreviewView extends LocalVideoPlayerBase {

    static String TAG = "LocalVideoPreviewView";

    public LocalVideoPreviewView(Context context) {
        super(context);
    }

    public LocalVideoPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public LocalVideoPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void start() {
        CoreLog.info(TAG, "start");
        // Prepares when the target is 1 or nothing is loaded yet (0); it resumes only from state
        // 3, moving to 2. The target becomes 2 in every case.
        if (targetState == 1 || currentState == 0) {
            prepare();
        } else if (mediaPlayer != null && currentState == 3) {
            mediaPlayer.start();
            currentState = 2;
        }
        targetState = 2;
    }

    @Override
    public void pause() {
        // Acts only in state 2 or 3; any other state returns without touching targetState.
        if (currentState != 3 && currentState != 2) {
            return;
        }

        CoreLog.info(TAG, "sleep at position: " + pausedPosition);
        if (mediaPlayer != null) {
            // The position is captured even when already in state 3, but only state 2 actually
            // pauses the player.
            pausedPosition = mediaPlayer.getCurrentPosition();
            if (currentState == 2) {
                mediaPlayer.pause();
                currentState = 3;
            }
        }
        targetState = 3;
    }

    public Bitmap getLastFrame() {
        // Returns the TextureView's current frame as a bitmap.
        return textureView.getBitmap();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        CoreLog.info(TAG, "onVideoSizeChanged width " + width + " height " + height);
        // Dimensions come from the engine's info for streamId, not from the width and height
        // arguments.
        EditEngine_Struct.VideoInfo videoInfo = NLEGlobal.GetMediaInfo(streamId).Video_Info;

        // Height over width, for example 1920 / 1080 gives about 1.78.
        float ratio = (float) videoInfo.Height / videoInfo.Width;

        int refinedWidth;
        int refinedHeight;

        // For tall videos, height is fixed at 375 dp: at density 2 that is 750 px, and width is
        // 750 / 1.78 ≈ 421. Otherwise width is the screen width: for 1080 px and a 1280x720 video,
        // height is 1080 × 0.5625 = 607.
        if (ratio > 1) {    // 竖向视频
            refinedHeight = UIUtils.dip2px(375.0F);
            refinedWidth = (int) (refinedHeight / ratio);
        } else {
            refinedWidth = SVDisplayUtils.getScreenWidth(context);
            refinedHeight = (int) (refinedWidth * ratio);
        }

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = refinedHeight;
        layoutParams.width = refinedWidth;
        setLayoutParams(layoutParams);
        if(listener != null){
            // The listener receives the MediaPlayer's reported size, not the refined layout size.
            listener.onSizeChanged(width, height);
        }
    }

}
