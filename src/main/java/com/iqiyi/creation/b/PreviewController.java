package com.iqiyi.creation.b;

import android.content.Context;
import android.view.Surface;

import com.iqiyi.creation.model.Clip;
import com.iqiyi.nle_editengine.editengine.EditEngine_Enum.PreviewerState;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct.MediaInfo;
import com.iqiyi.nle_editengine.editengine.INLEFrameGetterListener;
import com.iqiyi.nle_editengine.editengine.INLEProgressListener;

import java.util.List;

/**
 * The preview player of a list of clips, positions in milliseconds of the joined timeline.
 * Its callers hold a playing preview with startPlayback (a tap while playing, play() before a
 * dialog or on pause) and let a held one run on with pausePlayback (a tap while paused).
 */
public interface PreviewController {
    void init(Context context);

    PreviewerState getState();

    void setClips(List<Clip> clips);

    void setClipsAt(List<Clip> clips, int index);

    void setSurface(Surface surface);

    void setHWDecode(boolean enabled);

    void setLoop(boolean loop);

    void configurePreview(int outWidth, int outHeight, int degree, boolean vMirror, boolean hMirror);

    void prepare();

    void startPlayback();

    void pausePlayback();

    void resume();

    void stop();

    void refresh();

    void playNext();

    void updateDecode();

    void seekTo(int position);

    void previewSeek(int position);

    void seekPreview(int position);

    void seekPlayer(int position);

    int getPosition();

    int getDuration();

    void exportVideo(String path, MediaInfo mediaInfo, INLEProgressListener progressListener);

    void requestFrame(int position, boolean decode, int format, INLEFrameGetterListener listener);

    void requestFrames(int[] positions, int format, INLEFrameGetterListener listener);

    void release();
}
