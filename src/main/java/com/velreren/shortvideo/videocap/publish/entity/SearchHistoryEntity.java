/*
 * Search-history item whose equality and hash depend only on the history text. Two entries with
 * the same text are therefore equal even when their id, source or update time differ, which lets
 * collections drop duplicate searches. Each constructor assigns an id from System.nanoTime as a
 * decimal string, which setId can replace.
 */
package com.velreren.shortvideo.videocap.publish.entity;

public class SearchHistoryEntity {
    String mSource;
    long mUpdateTime;
    String mId;
    String mHistoryText;

    public SearchHistoryEntity() {
        // The id is the nanoTime value as a string, for example "123456789012", and not a sequence
        // number.
        mId = String.valueOf(System.nanoTime());
    }

    public SearchHistoryEntity(String historyText) {
        mId = String.valueOf(System.nanoTime());
        this.mHistoryText = historyText;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getHistoryText() {
        return mHistoryText;
    }

    public void setHistoryText(String historyText) {
        mHistoryText = historyText;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SearchHistoryEntity)) {
            return false;
        }
        SearchHistoryEntity entity = (SearchHistoryEntity) o;
        // Null-safe text comparison: two entries with null text are equal, and an entry with null
        // text never equals one that has text.
        return mHistoryText == null ? entity.mHistoryText == null : mHistoryText.equals(entity.mHistoryText);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: null text hashes to 0, and other text hashes like its
        // String.
        return mHistoryText == null ? 0 : mHistoryText.hashCode();
    }
}
