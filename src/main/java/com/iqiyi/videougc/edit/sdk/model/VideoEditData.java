/*
 * Describes one video edit, with its video, audio and overlay clip lists, output size, durations,
 * title and cover, and passes it between components as a Parcelable. Static helpers add up clip
 * durations and fit a track's play window to the video length, and writeCutInfo stores that window
 * in the first clip's MvModel. The cutMusicInfo field caches the window: ensureCutInfo reads it
 * from the first overlay clip, and setCutMusicInfo or applyCutInfo write it back. fromMediaInfo
 * makes a copy sized from probed media info and shrinks its duration by the ratio of output area
 * to source area.
 */
package com.iqiyi.videougc.edit.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.news.videougc.common.bean.CutMusicInfo;
import com.iqiyi.news.videougc.common.bean.MediaInfo;
import com.iqiyi.video.mediaplayer.MvModel;
import com.iqiyi.videougc.edit.sdk.MvModelExtra;
import com.iqiyi.wow.MediaUtils;

import java.util.ArrayList;

public class VideoEditData implements Parcelable {
    public ArrayList<MediaModel> videoList;
    public ArrayList<MediaModel> audioList;
    public ArrayList<MediaModel> overlayList;

    public int width = 0;
    public int height = 0;
    /**
     * This is an int, so fromMediaInfo narrows its long duration when storing it here.
     */
    public int scaledDuration = 0;
    public int offset = 0;
    public boolean flipped = false;
    public String title;
    public String tag;
    /**
     * Both constructors leave speed alone, so it stays 1 unless it is assigned directly or read
     * from a Parcel.
     */
    public int speed = 1;
    public int sceneCount = 0;

    public MediaModel cover;

    /**
     * writeToParcel leaves this field out, so it is null after unparceling until ensureCutInfo or
     * setCutMusicInfo fills it.
     */
    public CutMusicInfo cutMusicInfo;

    public VideoEditData(ArrayList<MediaModel> videoList, ArrayList<MediaModel> audioList,
                         ArrayList<MediaModel> overlayList,
                         int width, int height, int scaledDuration, int offset,
                         int sceneCount,
                         MediaModel cover
    ) {
        // Passes flipped as false and title and tag as null.
        this(videoList, audioList, overlayList,
                width, height, scaledDuration, offset,
                false, null, null, sceneCount, cover
        );
    }

    /**
     * The list and cover references are stored as given, with no copy, so instances made through
     * copyWithTitle share them.
     */
    public VideoEditData(ArrayList<MediaModel> videoList, ArrayList<MediaModel> audioList,
                         ArrayList<MediaModel> overlayList,
                         int width, int height, int scaledDuration, int offset,
                         boolean flipped, String title, String tag,
                         int sceneCount,
                         MediaModel cover
    ) {
        this.videoList = videoList;
        this.audioList = audioList;
        this.overlayList = overlayList;

        this.width = width;
        this.height = height;
        this.scaledDuration = scaledDuration;
        this.offset = offset;
        this.flipped = flipped;
        this.title = title;
        this.tag = tag;
        this.sceneCount = sceneCount;
        this.cover = cover;
    }

    /**
     * Adds up duration only for clips whose mvModel is non-null, and a null or empty list gives 0.
     * Example: clips of 3000 and 2000 plus one with a null mvModel give 5000.
     */
    public static long totalDuration(ArrayList<MediaModel> array) {
        long duration = 0;
        if (array != null && array.size() > 0) {
            for (MediaModel t : array) {
                if (t != null && t.mvModel != null) {
                    duration += t.duration;
                }
            }
        }
        return duration;
    }

    /**
     * Sets inVideoStart from offset and start from the duration argument, then rebuilds cover from
     * videoList and overlayList. buildMediaModel may clamp the returned window, sets its duration
     * and writes it into the first overlay clip.
     */
    public CutMusicInfo buildCutInfo(long offset, long duration) {
        CutMusicInfo cutInfo = new CutMusicInfo();
        cutInfo.inVideoStart = offset;
        cutInfo.start = duration;
        this.cover = VideoEditData.buildMediaModel(videoList, overlayList, cutInfo);
        return cutInfo;
    }

    /**
     * The copy always starts at 720x1280 with flipped set. Its size changes only when mediaInfo
     * has positive width and height, and its scaledDuration changes only when willEnableDuration
     * is set and the scaled value is positive.
     */
    public VideoEditData fromMediaInfo(String title, MediaInfo mediaInfo, boolean willEnableDuration) {
        VideoEditData resultVideoEditData = copyWithTitle(title);
        if (mediaInfo != null && mediaInfo.width > 0 && mediaInfo.height > 0) {
            applySize(resultVideoEditData, mediaInfo.width, mediaInfo.height);
            if (willEnableDuration) {
                long duration = scaleDuration(mediaInfo.mediaPath, mediaInfo.width, mediaInfo.height,
                        resultVideoEditData.width, resultVideoEditData.height);
                if (duration > 0) {
                    resultVideoEditData.scaledDuration = (int) duration;
                }
            }
        }
        return resultVideoEditData;
    }

    /**
     * Reads the file's duration and shrinks it by target area over source area when the target is
     * smaller, keeping it unchanged otherwise. Example: 10000 at 1920x1080 scaled to 1280x720
     * gives a ratio of 921600/2073600, about 0.444, so the result is 4444. A non-positive duration
     * is returned as read.
     */
    public static long scaleDuration(String path, int width, int height, int targetWidth, int targetHeight) {
        long duration = MediaUtils.getDuration(path);
        if (duration > 0) {
            // 缩放时长
            float targetArea = targetWidth * targetHeight;
            float sourceArea = width * height;
            float ratio = targetArea < sourceArea ? targetArea / sourceArea : 1.0F;
            return (long) (duration * ratio);
        }
        return duration;
    }

    /**
     * Package-private. Asks MediaUtils.computeScaledSize for a size, passing 1280 as its limit
     * argument, and stores the two results; a null target is ignored.
     */
    void applySize(VideoEditData videoEditData, int width, int height) {
        if (videoEditData == null) {
            return;
        }
        int[] size = MediaUtils.computeScaledSize(width, height, 1280);
        videoEditData.width = size[0];
        videoEditData.height = size[1];
    }

    /**
     * Shares every list and the cover with this instance and fixes the size at 720x1280 with
     * flipped true. speed falls back to 1 and cutMusicInfo to null because the constructor does
     * not take them.
     */
    public VideoEditData copyWithTitle(String title) {
        return new VideoEditData(videoList, audioList, overlayList,
                720, 1280, scaledDuration, offset, true, title, tag, sceneCount, cover);
    }

    /**
     * The returned model holds only an extra with looping and muted off, and its mvModel, duration
     * and path stay unset. The main output is the cut window, which this method clamps, mutates
     * and writes into the first audioList clip.
     */
    public static MediaModel buildMediaModel(ArrayList<MediaModel> videoList, ArrayList<MediaModel> audioList, CutMusicInfo cutInfo) {
        if (cutInfo == null) {
            // A missing window is replaced by one built with three zero arguments.
            cutInfo = new CutMusicInfo(0, 0, 0);
        }
        long videoDuration = VideoEditData.totalDuration(videoList);
        long musicDuration = VideoEditData.totalDuration(audioList);

        MediaModel mediaModel = new MediaModel();
        MvModelExtra mvExtra = new MvModelExtra();
        mediaModel.extra = mvExtra;
        mvExtra.looping = false;
        mvExtra.muted = false;

        // Negative start and inVideoStart are clamped to 0 before the lengths are compared.
        if (cutInfo.start < 0) {
            // bgm start
            cutInfo.start = 0;
        }
        if (cutInfo.inVideoStart < 0) {
            // bgm offset
            cutInfo.inVideoStart = 0;
        }
        // A track shorter than the video plays its full length from 0 when there is no offset.
        // With an offset it is marked trimmed, and its duration is capped by the video time left
        // after the offset. Example: video 10000, track 6000 and offset 7000 leave 3000, so the
        // duration is 3000.
        if (musicDuration < videoDuration) {
            if (cutInfo.inVideoStart == 0) {
                mvExtra.trimmed = false;
                cutInfo.inVideoStart = 0;
                cutInfo.duration = musicDuration;
            } else {
                mvExtra.trimmed = true;
                videoDuration -= cutInfo.inVideoStart;
                if (videoDuration >= musicDuration) {
                    cutInfo.duration = musicDuration;
                } else {
                    cutInfo.duration = videoDuration;
                }
            }
        } else {
            // A track at least as long as the video is cut to the video length and starts at 0,
            // whatever offset was asked for.
            mvExtra.trimmed = false;
            cutInfo.inVideoStart = 0;
            cutInfo.duration = videoDuration;
        }
        // The caller sees the changed cutInfo fields, and the first clip's MvModel now holds the
        // same window.
        VideoEditData.writeCutInfo(audioList, cutInfo);
        return mediaModel;
    }

    /**
     * Reads start, duration and output start back from the first clip's MvModel. Returns null for
     * a null or empty list or for a first clip without an mvModel; later clips are never read.
     */
    static CutMusicInfo getCutInfo(ArrayList<MediaModel> list) {
        if (list != null && list.size() > 0) {
            MediaModel model = list.get(0);
            if (model != null && model.mvModel != null) {
                MvModel mvModel = model.mvModel;
                CutMusicInfo cutMusicInfo = new CutMusicInfo();
                cutMusicInfo.start = mvModel.getStartTime();
                cutMusicInfo.duration = mvModel.getDuration();
                cutMusicInfo.inVideoStart = mvModel.getOutputStartTime();
                return cutMusicInfo;
            }
        }
        return null;
    }

    /**
     * The cache is filled once; after that it is not read again from overlayList.
     */
    public void ensureCutInfo() {
        if (this.cutMusicInfo == null) {
            this.cutMusicInfo = getCutInfo(this.overlayList);
        }
    }

    /**
     * Updates the cache and the first overlay clip together; a null cutInfo clears the cache and
     * leaves the clip unchanged.
     */
    public void setCutMusicInfo(CutMusicInfo cutInfo) {
        cutMusicInfo = cutInfo;
        writeCutInfo(overlayList, cutInfo);
    }

    public void applyCutInfo() {
        writeCutInfo(overlayList, cutMusicInfo);
    }

    /**
     * Only the first clip is written; the other clips are left unchanged, and a null window does
     * nothing.
     */
    static void writeCutInfo(ArrayList<MediaModel> list, CutMusicInfo cutInfo) {
        if (list != null && list.size() > 0 && cutInfo != null) {
            MediaModel model = list.get(0);
            if (model != null && model.mvModel != null) {
                MvModel mvModel = model.mvModel;
                mvModel.setStartTime(cutInfo.start);
                mvModel.setDuration(cutInfo.duration);
                mvModel.setOutputStartTime(cutInfo.inVideoStart);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly. A null list is written as -1
        // and reads back as null.
        dest.writeTypedList(this.videoList);
        dest.writeTypedList(this.audioList);
        dest.writeTypedList(this.overlayList);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.scaledDuration);
        dest.writeInt(this.offset);
        dest.writeString(this.title);
        dest.writeByte((byte) (this.flipped ? 1 : 0));
        dest.writeString(this.tag);
        dest.writeInt(this.sceneCount);
        dest.writeInt(this.speed);
        dest.writeParcelable(this.cover, flags);
    }

    protected VideoEditData(Parcel in) {
        // Reads fields back in the order writeToParcel wrote them: lists, size, durations, title,
        // flipped, tag, sceneCount, speed, cover.
        this.videoList = in.createTypedArrayList(MediaModel.CREATOR);
        this.audioList = in.createTypedArrayList(MediaModel.CREATOR);
        this.overlayList = in.createTypedArrayList(MediaModel.CREATOR);
        this.width = in.readInt();
        this.height = in.readInt();
        this.scaledDuration = in.readInt();
        this.offset = in.readInt();
        this.title = in.readString();
        this.flipped = in.readByte() != 0;
        this.tag = in.readString();
        this.sceneCount = in.readInt();
        this.speed = in.readInt();
        this.cover = in.readParcelable(MediaModel.class.getClassLoader());
    }

    public static final Creator<VideoEditData> CREATOR = new Creator<VideoEditData>() {
        @Override
        public VideoEditData createFromParcel(Parcel source) {
            return new VideoEditData(source);
        }

        @Override
        public VideoEditData[] newArray(int size) {
            return new VideoEditData[size];
        }
    };
}
