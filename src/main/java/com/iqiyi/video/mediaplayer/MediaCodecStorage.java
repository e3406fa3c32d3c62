/*
 * Probes each clip's file with MediaExtractor, caching the first video track's format by path and
 * the decoder name that MediaCodecList finds for that track's MIME type; both maps are static and
 * shared by the whole process.
 */
package com.iqiyi.video.mediaplayer;

import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the editor learnt of its clips: each file's video track format (by path) and the decoder
 * found for each video type.
 */
public class MediaCodecStorage {
    public static final HashMap<String, String> decoderInfo = new HashMap<>();
    public static final HashMap<String, MediaFormat> fileInfo = new HashMap<>();

    public static void updateFileInfo(ArrayList<MvModel> clips) {
        for (int i = 0; clips != null && i < clips.size(); i++) {
            String path = clips.get(i) == null ? null : clips.get(i).getPath();
            // Null clips, null paths and already known paths are skipped; a clip whose probe threw
            // is not in fileInfo, so it is probed again on the next call.
            if (path == null || fileInfo.containsKey(path)) {
                continue;
            }
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(path);
                for (int t = 0; t < extractor.getTrackCount(); t++) {
                    MediaFormat format = extractor.getTrackFormat(t);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (mime != null && mime.startsWith("video/")) {
                        fileInfo.put(path, format);
                        // Keyed by MIME type, so a later clip of the same type overwrites the
                        // entry; findDecoderForFormat gives null when no decoder matches.
                        decoderInfo.put(mime, new MediaCodecList(MediaCodecList.REGULAR_CODECS).findDecoderForFormat(format));
                        break;
                    }
                }
            } catch (Exception e) {
                // unreadable clips stay unknown
            } finally {
                // Released in finally so the extractor's native resources are freed even when
                // setDataSource throws.
                extractor.release();
            }
        }
    }
}
