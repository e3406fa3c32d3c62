package com.velreren.shortvideo.videocap.entity;

import java.io.Serializable;

/**
 * What the cover page needs: the clip (path, cut span, whether it is an album video) and the cover
 * chosen so far (its file and its place in the clip, in milliseconds; negative for a local
 * picture).
 */
public class SelectCoverModel implements Serializable {
    public boolean isAlbumVideo;
    public long videoCutStart;
    public long videoCutEnd;
    public String videoUrl;
    public String coverUrl;
    public float coverPosition;
}
