/*
 * Serializable record of a video being published: its path, ids, title and cover, upload progress
 * and status, hashtag and music data. converToMap copies it field by field into a new
 * FakeDataEvent and logs the status and the result. Every field except inputHashtag is carried
 * over, and fakeToast is carried only conditionally.
 */
package com.velreren.shortvideo.videocap.entity;

import java.io.Serializable;

import org.velreren.android.corejar.log.CoreLog;
import org.velreren.video.module.event.verticalplayer.FakeDataEvent;

public class VideoDataModel implements Serializable {
    public String videoPath;
    public String tvid;
    public String title;
    public String coverImage;
    public boolean isFake;
    public String fakeToast;
    public String errorMsg;
    public String status;
    public long duration;
    public int uploadProgress;
    public String hashtag;
    public String inputHashtag;
    public String firstImage;
    public String jumpPage;
    public static String PAGE_BASE = "0";
    public static String PAGE_TOPIC = "1";
    public static String PAGE_MUSIC = "2";
    public String fakeId;
    public String inputMusicId;
    public String inputMusicInfo;
    public String musicId;
    public String musicInfo;
    public String fromSource;

    /**
     * Builds a fresh event on each call and changes no field of this model.
     */
    public FakeDataEvent converToMap() {
        FakeDataEvent fakeDataEvent = new FakeDataEvent();
        fakeDataEvent.videoPath = videoPath;
        fakeDataEvent.tvid = tvid;
        fakeDataEvent.title = title;
        fakeDataEvent.coverImage = coverImage;
        fakeDataEvent.duration = duration;
        fakeDataEvent.isFake = isFake;
        fakeDataEvent.status = status;
        fakeDataEvent.uploadProgress = uploadProgress;
        CoreLog.debug("SVPublishHelper", "status" + fakeDataEvent.status);
        // fakeToast is forwarded only when status is "2000" or "2001", and otherwise the event
        // gets null; status must be non-null here because equals is called on it.
        fakeDataEvent.fakeToast = fakeDataEvent.status.equals("2000") || fakeDataEvent.status.equals("2001") ? fakeToast : null;
        fakeDataEvent.hashtag = hashtag;
        fakeDataEvent.firstImage = firstImage;
        fakeDataEvent.jumpPage = jumpPage;
        fakeDataEvent.errorMsg = errorMsg;
        fakeDataEvent.fakeId = this.fakeId;
        fakeDataEvent.inputMusicId = inputMusicId;
        fakeDataEvent.inputMusicInfo = inputMusicInfo;
        fakeDataEvent.musicId = musicId;
        fakeDataEvent.musicInfo = musicInfo;
        fakeDataEvent.fromSource = this.fromSource;
        // The log includes the event's toString and the fakeToast that was chosen.
        CoreLog.debug("SVPublishHelper", "convert to map " + fakeDataEvent.toString() + " " + fakeDataEvent.fakeToast);
        return fakeDataEvent;
    }
}
