package org.velreren.video.module.playrecord.exbean;

/**
 * One viewing record: the album and episode watched, when it was added (seconds) and how far it
 * was played (seconds).
 */
public class RC {
    public String albumId;
    public String tvId;
    public long addtime;
    public long videoPlayTime;
}
