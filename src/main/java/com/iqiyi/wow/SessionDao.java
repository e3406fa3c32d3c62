/*
 * Session DAO for any BusinessSession type, keeping rows keyed by session id and chat type.
 * addMessage turns each visible message into a session row, inserting or updating it under a
 * static lock shared by all SessionDao instances. getAllSessions combines normal sessions (type
 * 0), deduplicated with the extra rows deleted, and official sessions (type 1) built from the ids
 * that SessionMapUtils lists, with accounts from DaoHolder.rosterDao attached. The unread count
 * and the @-marker are reset through key/value count calls.
 */
package com.iqiyi.wow;

import android.util.Log;

import com.iqiyi.x_imsdk.core.entity.BusinessMessage;
import com.iqiyi.x_imsdk.core.entity.BusinessSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SessionDao<T extends BusinessSession> extends BaseDao<T> {


    /**
     * Static, so every SessionDao instance synchronizes on the same object, whatever its type
     * argument.
     */
    private static Object lock = new Object();

    public Object getLock() {
        return lock;
    }

    /**
     * Returns at most one session per configured official id, in the order getPositiveIds gives,
     * and uses the stored row when one exists.
     */
    private List<T> buildOfficialSessions(Map<Long, T> db_officialMap) {
        List<T> result = new ArrayList<>();
        List<Long> officialIds = SessionMapUtils.getPositiveIds();
        if (officialIds.size() <= 0) {
            AppLog.warnTagged("SessionDao", "buildOfficialSessions no official session");
            return result;
        }
        for (long officialId : officialIds) {
            BusinessSession session = null;
            AccountEntity account = null;
            // For an enabled id with no roster entry, a placeholder account with empty nickname
            // and icon is inserted so the session can be given an account.
            boolean enabled = SessionMapUtils.isEnabled(officialId);
            if (enabled) {
                account = DaoHolder.rosterDao.getAccount(officialId);
                if (account == null) {
                    account = new AccountEntity();
                    account.setUid(officialId);
                    account.setNickName("");
                    account.setIcon("");
                    DaoHolder.rosterDao.insert(account);
                }
            }
            // A stored session is used even when its id is now disabled; a new one is created only
            // for enabled ids.
            if (db_officialMap.containsKey(officialId)) {
                session = db_officialMap.get(officialId);
            } else {
                // 只有在 enable 并且 db 中没有的时候,才创建
                if (SessionMapUtils.isEnabled(officialId)) {
                    // create official session manually
                    try {
                        // If instantiation fails, session stays null and this id is left out of
                        // the result.
                        session = entityClass.newInstance();
                        session.setContent("");
                        // The new session starts with date 0, an empty msg id and unread count 0,
                        // and the second setContent call replaces the first.
                        session.setDate(0);
                        session.setMsgId("");
                        session.setSessionId(officialId);
                        session.setSenderId(officialId);
                        session.setChatType(0);
                        session.setUnreadCount(0);
                        session.setContent("没有新消息～");
                        // 1 as Official Session Type
                        session.setSessionType(1);
                        insert((T) session);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (session != null) {
                // Disabled ids skipped the roster lookup above, so it is done here, and the
                // account may still be null.
                if (account == null) {
                    // make sure the account will be set into the session
                    account = DaoHolder.rosterDao.getAccount(officialId);
                }
                session.ignore(account);
                result.add((T) session);
            }
        }
        return result;
    }

    private void deleteSessionRows(List<T> deleteSessions) {
        if (null == deleteSessions || deleteSessions.size() <= 0 ) return ;
        for (BusinessSession session : deleteSessions) {
            // Logs only when the count call returns a positive value.
            int rowID = deleteSession(session.getSessionId(), session.getChatType());
            if (rowID > 0) {
                AppLog.infoTagged("SessionDao", "deleteSessionRows: delete one session rowID = " + rowID);
            }
        }
    }

    /**
     * delete session by (session_id, chat_type)
     */
    public int deleteSession(long session_id, int chat_type) {
        WhereBuilder builder = WhereBuilder.create("session_id", "=", session_id)
                .and("chat_type", "=", chat_type);
        // Returns whatever count gives for rows matching both keys.
        return count(builder);
    }

    /**
     * add message to its session, insert the session if it does not exist,
     * otherwise update it when the message is newer
     */
    public T addMessage(BusinessMessage message) {
        // An invisible message leaves the session untouched and yields null.
        if (!message.isVisible()) {
            AppLog.warnTagged("SessionDao",
                    "addMessage itype:" + message.getType() + ", showType: " + message.getSendStatus());
            return null;
        }
        BusinessSession model = null;
        try {
            model = entityClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        model.setLastMessage(message);
        model.setDate(message.getDate());
        model.setSessionId(message.getSessionId());
        model.setChatType(message.getChatType());
        model.setVisible(message.isVisible());
        // Content comes from ChatHandler.fetchGroupMemberInfos. The session type set next is 1
        // when SessionMapUtils contains the id, and 0 otherwise.
        model.setContent(ChatHandler.fetchGroupMemberInfos(message));
        // 0 as normal session
        model.setSessionType(SessionMapUtils.contains(model.getSessionId()) == true ? 1 : 0);
        // 关注@消息
        if (message.getAtUids() != null) {
            // The marker is set only when the current user's uid is among the message's @ targets.
            if (message.getAtUids().contains(UserInfoUtils.getUid())) {
                model.setAtMe("【有人@我】");
            }
        }

        model.setSenderId(message.getSenderId());

        AppLog.debugTagged("SessionDao", "addMessage start " + model.getSessionId());

        // Lookup and insert/update run under the shared lock, so two concurrent addMessage calls
        // for the same new session cannot both find no row and insert twice.
        synchronized (getLock()) {
            BusinessSession baseSessionModel = getSession(message.getSessionId(), message.getChatType());
            if (baseSessionModel == null) {
                // A new session starts at 1 unread. It starts at 0 when the message is type 21,
                // sent by this user, has notifications disabled, or has a non-zero store_status.
                model.setUnreadCount(message.getType() == 21 || message.isFromMe() || message.isNotifyDisabled() ||
                        message.getStoreStatus() != 0 ? 0 : 1);

                insert((T) model);
            } else {
                // Only a strictly newer message updates the row; an equal or older date returns
                // null and nothing is written.
                if (model.getDate() > baseSessionModel.getDate()) {
                    // Reuses the stored row id, name and icon so the update targets the existing
                    // row and keeps its display data.
                    model.setId(baseSessionModel.getId());//保证更新到数据
                    model.setName(baseSessionModel.getName());
                    model.setIcon(baseSessionModel.getIcon());
                    // Copies the stored marker only when the new model's marker is exactly the
                    // empty string.
                    if ("".equals(model.getAtMe())) {
                        model.setAtMe(baseSessionModel.getAtMe());
                    }

                    // A negative stored count is clamped first: a stored -3 plus a counted message
                    // gives 1, and a stored 4 gives 5.
                    int unreadCount = baseSessionModel.getUnreadCount();
                    if (unreadCount < 0) {
                        unreadCount = 0;
                    }
                    model.setUnreadCount(unreadCount + (message.getType() == 21 || message.isFromMe() || message.isNotifyDisabled() ||
                            message.getStoreStatus() != 0 ? 0 : 1));
                    update((T) model);
                } else {
                    model = null;
                }

            }
        }

        return (T) model;
    }

    /**
     * get session by id and chat_type
     */
    public T getSession(long sessionId, int chatType) {
        T session = null;
        try {
            session = getDBManager().query(entityClass)
                    .where("session_id", "=", sessionId)
                    .and("chat_type", "=", chatType)
                    .findFirst();
        } catch (Exception e) {
            Log.e("[IMDB][SessionDao][getSession]: ", "query failed", e);
        }
        // null when no row matches or when the query fails.
        return session;
    }

    /**
     * get all sessions
     * including available sessionList and official sessionList
     */
    public List<T> getAllSessions() {
        List<T> allSessions = new ArrayList<>();
        List<T> availableList = getAvailableSessions();
        List<T> officialList = getOfficialSessions();
        Map<Long, AccountEntity> accountsMap = DaoHolder.rosterDao.getAllAccountsMap();
        // Only single chats (chat type 0) are matched to an account, looked up by session id.
        for (T session: availableList) {
            if (session.getChatType() == 0) {
                AccountEntity account = accountsMap.get(session.getSessionId());
                if (account != null) {
                    // session will use account`s data, make them consistent
                    session.ignore(account);
                }
            }
        }
        // Normal sessions come first, then official ones.
        allSessions.addAll(availableList);
        allSessions.addAll(officialList);
        return allSessions;
    }

    /**
     * get available sessions, duplicated sessions are removed
     */
    public List<T> getAvailableSessions() {
        Set<BusinessSession> hashSet = new HashSet<>();
        List<T> resultList = new ArrayList<>();
        List<BusinessSession> deleteSessions = new ArrayList<>();
        try {
            List<T> availableList = getDBManager().query(entityClass)
                    .where("session_type", "=", 0)
                    .findAll();
            if (availableList != null && availableList.size() > 0) {
                for (BusinessSession model : availableList) {
                    // HashSet.add relies on the session's equals and hashCode. The first equal
                    // instance is kept and each later one is queued for deletion. The result then
                    // follows HashSet iteration order, not the query order.
                    if (!hashSet.add(model)) {
                        // duplicated session found, it will be removed
                        deleteSessions.add(model);
                        AppLog.debugTagged("SessionDao", "duplicated sessionId = " + model.getSessionId() + ", rowId = " + model.getId());
                    }
                }
                // 把 Set 中 session 放到 List 中
                resultList.addAll((Set) hashSet);
            }
        } catch (Exception e) {
            Log.e("[IMDB][SessionDao][getAvailableSessionList]: ", "query failed", e);
        }
        // 删除重复的会话
        if (deleteSessions.size() > 0) {
            // Runs after the query block, so rows queued before a failure are still removed.
            deleteSessionRows((List<T>) deleteSessions);
        }
        return resultList;
    }

    public void clearUnreadCount(long sessionId, int chatType) {
        try {
            // Passes unread_count = 0 for the session through DbManager.count; a failure is only
            // logged.
            getDBManager().count(entityClass,
                    WhereBuilder.create("session_id", "=", sessionId).and("chat_type", "=", chatType),
                    new KeyValue("unread_count", 0));
        } catch (Exception e) {
            Log.e("[IMDB][SessionDao][clearUnreadCount]: ", "update failed", e);
        }
    }

    /**
     * 获取官方消息列表（需要与配置兑列）
     */
    public List<T> getOfficialSessions() {
        Map<Long, T> db_officialMap = new HashMap<>();
        try {
            // get all official sessions
            List<T> db_officialList = getDBManager().query(entityClass)
                    .where("session_type", "=", 1)
                    .findAll();
            if (db_officialList != null && db_officialList.size() > 0) {
                for (T model : db_officialList) {
                    // A later row with the same session id replaces an earlier one.
                    db_officialMap.put(model.getSessionId(), model);
                }
            }
        } catch (Exception e) {
            Log.e("[IMDB][SessionDao][getAvailableOfficialSessionList]: ", "query failed", e);
        }
        // Runs even after a failed query, so enabled official sessions are still created from an
        // empty map.
        return buildOfficialSessions(db_officialMap);
    }

    /**
     * clear atme of the session
     */
    public void clearAtMe(long sessionId, int chatType) {
        try {
            // Passes an empty atme for the session; a failure is only printed.
            getDBManager().count(entityClass,
                    WhereBuilder.create("session_id", "=", sessionId)
                            .and("chat_type", "=", chatType),
                    new KeyValue("atme", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
