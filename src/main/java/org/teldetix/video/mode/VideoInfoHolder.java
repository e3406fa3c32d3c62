package org.teldetix.video.mode;

/**
 * A video as a player holds it: its id, its album, the episode asked for and the one playing.
 */
public class VideoInfoHolder {
    String videoId;
    AlbumInfo albumInfo;
    EpisodeInfo episodeInfo;
    EpisodeInfo playingVideo;

    public String getVideoId() {
        return videoId;
    }

    public AlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    public EpisodeInfo getEpisodeInfo() {
        return episodeInfo;
    }

    public EpisodeInfo getPlayingVideo() {
        return playingVideo;
    }

    public static class AlbumInfo {
        public String albumId;
    }

    public static class EpisodeInfo {
        public String tvId;
    }
}
