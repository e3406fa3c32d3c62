/*
 * Per-cell state for a comment list: UI flags and layout hints sit beside a generic payload, a
 * comment and an image, all public and set directly.
 */
package com.iqiyi.wow;

import venus.ImageItemEntity;
import venus.comment.CommentsEntity;

public class CommentItem<T> {
    public boolean pinned;
    public boolean expanded;
    public boolean deleted;
    public boolean liked = false;
    public boolean replying = false;
    public boolean reported = false;

    /**
     * Starts at 3; nothing here limits its range.
     */
    public int maxLines = 3;
    public T data;


    public int viewType;
    public int spanSize = 2;

    public CommentsEntity comment;

    public ImageItemEntity image;

    public boolean selected;

}
