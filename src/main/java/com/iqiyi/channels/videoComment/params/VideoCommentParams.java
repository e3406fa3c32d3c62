package com.iqiyi.channels.videoComment.params;

/**
 * What the video-comment pages share: the source (s2) that their page pingbacks report.
 */
public class VideoCommentParams {
    public static String source = "";
}
