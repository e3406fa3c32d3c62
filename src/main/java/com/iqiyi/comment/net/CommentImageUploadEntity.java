package com.iqiyi.comment.net;

/**
 * One uploaded picture of a comment, as the publish and reply requests send it in their body.
 */
public class CommentImageUploadEntity {
    public String picId;
    public String panURL;
    public String swift;
    public String innerURL;
    public int oHeight;
    public int oWidth;
}
