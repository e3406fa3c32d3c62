/*
 * Reads media metadata and builds the editor's media models. Most helpers open a
 * MediaMetadataRetriever, pull the wanted keys, release it immediately and parse the strings with
 * defaults. getMediaInfo and isVideoFile fall back to MediaProbe when the retriever gives
 * non-positive values, while createMvModel reads through H264MediaRecoder instead. Using the class
 * for the first time loads two native libraries.
 */
package com.iqiyi.wow;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.share.opengles.ffmpeg.H264MediaRecoder;
import com.iqiyi.news.videougc.common.bean.MediaInfo;
import com.iqiyi.video.mediaplayer.MvModel;
import com.iqiyi.videougc.edit.sdk.model.MediaModel;

public class MediaUtils {
    static {
        // Runs once when the class is first used; if a library fails to load, the static
        // initializer fails and the class cannot be used afterwards.
        System.load(UGCConfig.getFfmpegLibPath());
        System.loadLibrary("ppqvideoeditor_neon43");
    }

    /**
     * Rounds value up to a multiple of 4 unless that exceeds alt, in which case it rounds down; a
     * result of 0 or less yields alt. Example: 750 with alt 750 goes up to 752, which is too big,
     * so it goes down to 748; 3 with alt 3 gives 0 and returns 3.
     */
    static int alignToMultipleOfFour(int value, int alt) {
        int ret = value;
        while (ret%4 != 0)
            ret ++;
        if (ret > alt) {
            ret = value;
            while (ret%4 != 0)
                ret--;
        }
        return ret>0 ? ret : alt;
    }

    /**
     * Empty or unparseable text such as 12.5 returns alt instead of throwing.
     */
    static int parseIntOrDefault(String value, int alt) {
        if (TextUtils.isEmpty(value))
            return alt;
        try {
            return Integer.parseInt(value);
        }  catch (Exception e){
            return alt;
        }
    }

    static long parseLongOrDefault(String value, long alt) {
        if (TextUtils.isEmpty(value))
            return alt;
        try {
            return Long.parseLong(value);
        }  catch (Exception e){
            return alt;
        }
    }

    /**
     * Release errors are swallowed so that a failed cleanup does not replace the caller's result
     * with an exception.
     */
    private static void releaseQuietly(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
        }
    }

    public static MediaInfo toMediaInfo(MediaModel model) {
        // Returns null if either the model or its mvModel is missing; otherwise the four values
        // are copied unchanged.
        if (model == null || model.mvModel == null)
            return null;
        MediaInfo info = new MediaInfo();
        info.duration = model.mvModel.getDuration();
        info.width = model.mvModel.getWidth();
        info.height = model.mvModel.getHeight();
        info.angle = model.mvModel.getAngel();
        return info;
    }

    public static boolean isVideoFile(String path) {
        if (TextUtils.isEmpty(path))
            return false;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        } catch (Exception e){
            releaseQuietly(retriever);
            return false;
        }
        long width = parseLongOrDefault(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), 0);
        releaseQuietly(retriever);
        // Any positive video width from the retriever counts as a video; otherwise MediaProbe
        // decides.
        if (width > 0)
            return true;
        if (MediaProbe.probe(path).width > 0)
            return true;
        return false;
    }

    /**
     * Divides both sides by computeScaleFactor, then aligns each to a multiple of 4 bounded by the
     * original side. Example: 1920x1080 with bound 1280 gives factor 1.5, so 1280x720.
     */
    public static int[] computeScaledSize(int width, int height, int bound) {
        float ratio = computeScaleFactor(width, height, bound);
        int scaledWidth = (int) (width / ratio);
        int scaledHeight = (int) (height / ratio);
        int[] ret = new int[2];
        ret[0] = alignToMultipleOfFour(scaledWidth, width);
        ret[1] = alignToMultipleOfFour(scaledHeight, height);
        return ret;
    }

    /**
     * Returns 1 when the longest side fits the bound, so sizes are only shrunk, never enlarged.
     */
    static float computeScaleFactor(int width, int height, int bound) {
        int maxSide = Math.max(width, height);
        if (maxSide > bound)
            return 1.0f * maxSide / bound;
        return 1.0f;
    }

    public static MediaInfo getMediaInfo(String filepath) {
        if (TextUtils.isEmpty(filepath))
            return null;
        MediaInfo info = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filepath);
        } catch (Exception e){
            releaseQuietly(retriever);
            // info is still null here, so a file the retriever cannot open yields null rather than
            // a zeroed MediaInfo.
            return info;
        }
        info = new MediaInfo();
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String angle = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        releaseQuietly(retriever);
        info.duration = parseLongOrDefault(duration, 0);
        info.width = parseIntOrDefault(width, 0);
        info.height = parseIntOrDefault(height, 0);
        info.angle = parseIntOrDefault(angle, 0);
        // Any non-positive field, including an angle of 0, triggers MediaProbe, whose four values
        // then replace all of the retriever's values, even valid ones.
        if (info.duration <= 0 || info.width <= 0 || info.height <= 0 || info.angle <= 0) {
            MediaMetadata mediaMetadata = MediaProbe.probe(filepath);
            info.duration = mediaMetadata.duration;
            info.width = mediaMetadata.width;
            info.height = mediaMetadata.height;
            info.angle = mediaMetadata.angle;
        }
        return info;
    }

    /**
     * Returns 0 when the path is empty or the file cannot be opened.
     */
    public static long getDuration(String path) {
        // Goes through getMediaInfo, so a duration the retriever cannot supply can still be filled
        // in by MediaProbe.
        MediaInfo info = getMediaInfo(path);
        return info == null ? 0 : info.duration;
    }

    public static long getBitrate(String path) {
        if (TextUtils.isEmpty(path))
            return 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        } catch (Exception e){
            releaseQuietly(retriever);
            return 0;
        }
        // Unlike getDuration, there is no MediaProbe fallback; a missing bitrate key yields 0.
        String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        releaseQuietly(retriever);
        return parseLongOrDefault(bitrate, 0);
    }

    public static MvModel createMvModel(String filepath) {
        if (TextUtils.isEmpty(filepath))
            return null;
        MvModel mv = new MvModel();
        // Entries are read as width, height, duration and angle, in that order.
        int[] videoParam = H264MediaRecoder.getVideoParameter(filepath);
        mv.setWidth(videoParam[0]);
        mv.setHeight(videoParam[1]);
        mv.setDuration(videoParam[2]);
        mv.setAngel(videoParam[3]);
        mv.setPath(filepath);
        // Item type 1 here versus 2 in createAudioModel distinguishes the two kinds of MvModel
        // this class builds.
        mv.setItemType(1);
        mv.setStartTime(0L);
        return mv;
    }

    public static MediaModel createMediaModel(String filepath) {
        MvModel mvModel = createMvModel(filepath);
        if (mvModel == null)
            return null;
        MediaModel model = new MediaModel(mvModel);
        model.duration = mvModel.getDuration();
        model.path = filepath;
        return model;
    }

    public static MediaModel createAudioMediaModel(String filepath) {
        MvModel mvModel = createAudioModel(filepath);
        if (mvModel == null)
            return null;
        MediaModel model = new MediaModel(mvModel);
        model.duration = mvModel.getDuration();
        model.path = filepath;
        return model;
    }

    public static MvModel createAudioModel(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        } catch (Exception e) {
            releaseQuietly(retriever);
            return null;
        }
        MvModel audio = new MvModel();
        audio.setPath(path);
        audio.setItemType(2);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        releaseQuietly(retriever);
        // Only the duration is taken from the file; a missing or unparseable value leaves the
        // audio model with duration 0.
        long d = parseLongOrDefault(duration, 0);
        audio.setStartTime(0L);
        audio.setDuration(d);
        return audio;
    }
}
