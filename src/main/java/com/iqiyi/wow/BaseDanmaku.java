/*
 * Holds one danmaku. Public fields for its text, size, duration and type flags are set directly by
 * other code. Its poster, content, ids and show time sit behind getters and setters, next to the
 * rectangle where it was last drawn. isShown decides visibility from the timer given through
 * setTimer, checking its current time against showTime and duration.
 */
package com.iqiyi.wow;

/**
 * One danmaku: its text and style, when it shows (ms into the video) and for how long.
 */
public class BaseDanmaku extends DanmakuItem {
    public int index;
    public int contentType;
    public CharSequence text;
    public int borderColor;
    public float textSize;
    /** How long it stays on screen (ms); null until the factory makes it. */
    public Long duration;
    public int flags;
    public int type;
    public boolean unsupportedVersion;
    public boolean unsupportedType;
    private String name;
    private String picture;
    private String content;
    private long showTime;
    private BulletStyle style;
    private String contentId;
    private String uid;
    private DanmakuTimer timer;
    /** Where it was last drawn, in the view's pixels. */
    float left, top, right, bottom;

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public BulletStyle getStyle() {
        return style;
    }

    public void setStyle(BulletStyle style) {
        this.style = style;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }

    /** On screen at the timer's time. */
    public boolean isShown() {
        // The window is half-open: with showTime 5000 and duration 3000 it is shown from 5000 up
        // to 7999 ms. Without a timer, or before duration is set, it reports not shown.
        return timer != null && duration != null && timer.currMillisecond >= showTime && timer.currMillisecond < showTime + duration;
    }

    @Override
    public String toString() {
        // Prints as the show time and text, e.g. "5000:hello".
        return showTime + ":" + text;
    }
}
