package com.iqiyi.creation.draft;

import com.iqiyi.creation.model.Clip;

import java.util.List;

/**
 * A saved collection draft: its id (the task id, "_" and the time it was started), the title,
 * description and cover the user gave it, its clips (their files in the draft's folder), and when
 * it was last saved.
 */
public class Draft {
    public String draftId;
    public String title;
    public String description;
    public String cover;
    public long updateTime;
    public List<Clip> clips;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<Clip> getClips() {
        return clips;
    }

    public void setClips(List<Clip> clips) {
        this.clips = clips;
    }
}
