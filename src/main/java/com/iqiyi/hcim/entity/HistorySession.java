package com.iqiyi.hcim.entity;

import java.util.List;

/**
 * The messages of one conversation as the history server returns them: with a user (userId) or
 * in a group (groupId).
 */
public class HistorySession {
    private long userId;
    private long groupId;
    private List<HistoryMessage> historyMessageList;

    public long getUserId() {
        return userId;
    }

    public long getGroupId() {
        return groupId;
    }

    public List<HistoryMessage> getHistoryMessageList() {
        return historyMessageList;
    }
}
