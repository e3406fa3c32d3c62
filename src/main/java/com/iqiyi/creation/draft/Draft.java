package com.iqiyi.creation.draft;

/**
 * A saved collection draft: its id (the task id, "_" and the time it was started), the title,
 * description and cover the user gave it, and when it was last saved.
 */
public class Draft {
    public String draftId;
    public String title;
    public String description;
    public String cover;
    public long updateTime;
}
