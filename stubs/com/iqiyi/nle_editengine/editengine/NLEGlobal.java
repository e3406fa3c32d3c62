package com.iqiyi.nle_editengine.editengine;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * Stand-in for the global entry points of the native edit engine (libnle_editengine): media info is
 * read through Android's MediaMetadataRetriever; the engine's logs are this process's memory figures
 * and go to logcat instead of the engine's log upload.
 */
public class NLEGlobal {
    private static final String TAG = "NLEGlobal";

    /**
     * Returns null when the file is missing or cannot be read. Otherwise both Video_Info and
     * Audio_Info are set; a track the file lacks is left at zero. Durations are in milliseconds.
     */
    public static EditEngine_Struct.MediaInfo GetMediaInfo(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            EditEngine_Struct.MediaInfo info = new EditEngine_Struct.MediaInfo();
            info.Video_Info = new EditEngine_Struct.VideoInfo();
            info.Audio_Info = new EditEngine_Struct.AudioInfo();
            int duration = readInt(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION);
            if ("yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO))) {
                info.Video_Info.Duration = duration;
                info.Video_Info.Width = readInt(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                info.Video_Info.Height = readInt(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                info.Video_Info.Bitrate = readInt(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE);
            }
            if ("yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO))) {
                info.Audio_Info.Duration = duration;
            }
            return info;
        } catch (RuntimeException e) {
            Log.w(TAG, "GetMediaInfo " + path, e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int readInt(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String GetMemoryLog() {
        Runtime rt = Runtime.getRuntime();
        return "total=" + rt.totalMemory() + " free=" + rt.freeMemory() + " max=" + rt.maxMemory();
    }

    public static void UploadLog(int code) {
        Log.i(TAG, "UploadLog " + code + ": " + GetMemoryLog());
    }
}
