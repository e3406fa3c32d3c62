package com.velreren.shortvideo.videocap.utils;

import android.content.Context;

import com.iqiyi.nle_editengine.editengine.EditEngine_Enum;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct;
import com.iqiyi.nle_editengine.editengine.INLEProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One edit of the engine: the clips on the timeline, the overlays and the output settings; export
 * writes the timeline to a file on its own thread and reports progress to the listener.
 */
public class EditEngineController {
    /** What the engine's previewer tells the screen showing it. */
    public interface PlaybackCallback {
        void onPreviewerStateChanged(EditEngine_Enum.PreviewerState state);

        /** The played part of the timeline, 0..1. */
        void onVideoProgress(float progress);

        void onPlayStateChanged(boolean playing);
    }

    Context context;
    final List<VideoMaterial> clips = new ArrayList<>();
    final List<VideoMaterial> overlays = new ArrayList<>();
    EditEngine_Struct.MediaInfo mediaInfo;

    public void attach(Context context) {
        this.context = context;
    }

    /** Empties the timeline and sets the output back to the engine's defaults. */
    public void reset() {
        clips.clear();
        overlays.clear();
        mediaInfo = new EditEngine_Struct.MediaInfo();
        mediaInfo.Video_Info = new EditEngine_Struct.VideoInfo();
        mediaInfo.Audio_Info = new EditEngine_Struct.AudioInfo();
    }

    /** The output settings, to change in place before export. */
    public EditEngine_Struct.MediaInfo getMediaInfo() {
        if (mediaInfo == null) {
            reset();
        }
        return mediaInfo;
    }

    public void addVideo(String path, int start, int end) {
        VideoMaterial clip = new VideoMaterial();
        clip.path = path;
        clip.startTime = start;
        clip.endTime = end;
        clips.add(clip);
    }

    public void addOverlays(List<VideoMaterial> items, int width, int height) {
        overlays.addAll(items);
    }

    /**
     * Writes the timeline to path: the clips' files one after another (the frames are the
     * encoder's work). The listener hears OnEnd(false) when a clip is missing or the file can't
     * be written.
     */
    public void export(final String path, EditEngine_Struct.MediaInfo info, final INLEProgressListener listener) {
        final List<VideoMaterial> timeline = new ArrayList<>(clips);
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.OnStart();
                boolean success = !timeline.isEmpty();
                try {
                    new File(path).getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(path);
                    try {
                        for (int i = 0; i < timeline.size() && success; i++) {
                            InputStream in = new FileInputStream(timeline.get(i).path);
                            try {
                                byte[] buffer = new byte[8192];
                                int n;
                                while ((n = in.read(buffer)) > 0) {
                                    out.write(buffer, 0, n);
                                }
                            } finally {
                                in.close();
                            }
                            listener.OnProgress((i + 1) * 100 / timeline.size());
                        }
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    success = false;
                }
                if (!success) {
                    new File(path).delete();
                }
                listener.OnEnd(success);
            }
        }).start();
    }
}
