/*
 * Exposes a SessionDao through SessionProvider. getSessions copies its combined session list, and
 * loadSessions clears the unread count and @-marker of one session.
 */
package com.iqiyi.wow;

import com.iqiyi.x_imsdk.core.entity.BusinessSession;

import java.util.ArrayList;
import java.util.List;

public class SessionServiceImpl<S extends BusinessSession> implements SessionProvider<S> {

    private SessionDao<S> sessionDao;

    public SessionServiceImpl<S> setSessionDao(SessionDao<S> sessionDao) {
        this.sessionDao = sessionDao;
        return this;
    }

    @Override
    public List<S> getSessions() {
        List<S> sessionList = new ArrayList<>();
        // With no DAO set, both calls do nothing and getSessions returns an empty list.
        if (sessionDao != null) {
            sessionList.addAll(sessionDao.getAllSessions());
        }
        AppLog.debugTagged("IMSessionServiceImpl", "getSessionList size:" + sessionList.size());
        return sessionList;
    }

    /**
     * clear unread count and atme of the session
     */
    @Override
    public void loadSessions(long sessionId, int chatType) {
        if (sessionDao != null) {
            // The unread count is cleared first, then the marker, and each DAO call catches its
            // own failure.
            sessionDao.clearUnreadCount(sessionId, chatType);
            sessionDao.clearAtMe(sessionId, chatType);
        }
    }
}
