package com.velreren.shortvideo.videocap.entity;

/**
 * The music of an edit: the track's id, name, cover and local file, its length, where in it the
 * music starts, and the video it goes with (length in ms, volume 0..1).
 */
public class MusicInfo {
    public long id;
    public String name;
    public String picUrl;
    public String musicPath;
    public String musicUrl;
    public int musicDuration;
    public int videoDuration;
    public int position;
    public float videoVolume = 1.0f;

    public MusicInfo() {
    }

    public MusicInfo(SVAudioMaterialEntity entity) {
        digestSVAudioMaterialEntity(entity);
    }

    /** Takes the track's id, name and address; null clears the music. */
    public void digestSVAudioMaterialEntity(SVAudioMaterialEntity entity) {
        id = entity == null ? 0 : entity.id;
        name = entity == null ? "" : entity.name;
        musicUrl = entity == null ? null : entity.getMusicUrl();
        if (entity == null) {
            picUrl = "";
            musicPath = "";
        }
    }

    public SVAudioMaterialEntity parse2Entity() {
        SVAudioMaterialEntity entity = new SVAudioMaterialEntity();
        entity.id = id;
        entity.name = name;
        entity.setMusicUrl(musicUrl);
        return entity;
    }
}
