package org.velreren.video.module.event.verticalplayer;

/**
 * A video being published, shown in the feed before the server has it ("fake" entry): its upload
 * state and what the feed shows of it.
 */
public class FakeDataEvent {
    public String videoPath, tvid, title, coverImage, status, fakeToast, hashtag, firstImage, jumpPage;
    public String errorMsg, fakeId, inputMusicId, inputMusicInfo, musicId, musicInfo, fromSource;
    public long duration;
    public boolean isFake;
    public int uploadProgress;

    @Override
    public String toString() {
        return "FakeDataEvent{tvid=" + tvid + ", fakeId=" + fakeId + ", status=" + status + ", progress="
                + uploadProgress + ", path=" + videoPath + ", title=" + title + "}";
    }
}
