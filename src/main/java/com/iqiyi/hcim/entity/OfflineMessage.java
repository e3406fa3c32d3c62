package com.iqiyi.hcim.entity;

import java.util.List;

/**
 * What arrived while the user was away: the private and the group sessions with their messages.
 */
public class OfflineMessage {
    private List<HistorySession> privateSessions;
    private List<HistorySession> groupSessions;

    public List<HistorySession> getPrivateSessions() {
        return privateSessions;
    }

    public List<HistorySession> getGroupSessions() {
        return groupSessions;
    }
}
