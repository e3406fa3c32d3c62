/*
 * Message DAO for any BusinessMessage type. It reads the unread messages of a session, converts
 * stored extra info into models, checks whether a msg_id exists, and passes key/value changes
 * keyed by msg_id to BaseDao.count. getUnreadMessageList feeds the date of its last match into
 * getMessageListAfterTime, which reloads the session from that date on.
 */
package com.iqiyi.wow;

import android.util.Log;

import com.iqiyi.x_imsdk.core.entity.BusinessMessage;
import com.iqiyi.x_imsdk.core.entity.model.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageDao<T extends BusinessMessage> extends BaseDao<T> {


    /**
     * get message list by sessionId, chatType
     *
     * @return if count has unread messages, the result will also contain history messages
     */
    public List<T> getUnreadMessageList(long sessionId, int chatType, int limit) {
        List<T> resultList = new ArrayList<>();
        List<T> messageList = null;
        try {
            // Keeps rows with store_status 0, is_show 1, a positive store_id and a type other than
            // 21, ordered by date and capped at limit.
            messageList = getDBManager().query(entityClass)
                    .where("session_id", "=", sessionId)
                    .and("chat_type", "=", chatType)
                    .and("store_status", "=", 0)
                    .and("itype", "!=", 21)
                    .and("store_id", ">", 0)
                    .and("is_show", "=", 1)
                    .orderBy("date", true)
                    .limit(limit)
                    .findAll();
            resultList = messageList;
            // With no match, the empty query result is returned as is. Otherwise the last row's
            // date becomes the lower bound, so the result holds every message of the session at or
            // after that date, with no limit and without the unread filters.
            if (messageList.size() > 0) {
                int lastIndex = messageList.size() - 1;
                T temp = messageList.get(lastIndex);
                resultList = getMessageListAfterTime(sessionId, chatType, temp.getDate());
            }
        } catch (Exception e) {
            // A failure in the first query leaves the initial empty list as the result.
            Log.e("[IMDB][MessageDao][getUnreadMessageList]: ", "query failed", e);
        }
        return resultList;
    }

    /**
     * get messages list, which's date >= the time specify
     */
    private List<T> getMessageListAfterTime(long sessionId, int chatType, long date) {
        List<T> subList = new ArrayList<>();
        if (date <= 0) {
            return subList;
        }
        try {
            subList = getDBManager().query(entityClass)
                    .where("session_id", "=", sessionId)
                    .and("chat_type", "=", chatType)
                    .and("date", ">=", date)
                    .orderBy("date", true)
                    .findAll();

            // 将 extraInfo 转化为 model
            if (subList.size() > 0) {
                for (T message : subList) {
                    // A null model leaves the message unchanged.
                    BaseModel model = MessageModelFactory.create(message.getType(), message.getExtraInfo());
                    if (model != null) {
                        message.setModel(model);
                    }
                }
                // The final order comes from the message type's natural ordering, not from the
                // query order.
                Collections.sort(subList);
            }
        } catch (Exception e) {
            Log.e("[IMDB][MessageDao][getMessageListAfterTime]: ", "query failed", e);
        }
        return subList;
    }

    /**
     * 按 msg_id 处理自己发出的 message 的 send_status
     */
    public int countWithSendStatus(String messageId, int sendStatus) {
        KeyValue sendStatusKV = new KeyValue("send_status", sendStatus);
        return countByMsgId(messageId, sendStatusKV);
    }

    /**
     * 通过 msg_id 对自己发出的 message 应用 keyValues
     */
    private int countByMsgId(String messageId, KeyValue... keyValues) {
        // Matches only messages with that msg_id that were sent by this user (is_from_me = 1).
        WhereBuilder builder = WhereBuilder.create("msg_id", "=", messageId)
                .and("is_from_me", "=", 1);

        return count(builder, keyValues);
    }

    /**
     * insert messages
     */
    public List<T> insertMessages(List<T> messages) {
        return insertList(messages);
    }

    /**
     * update store_id by msg_id
     */
    public void updateStoreId(String msgId, long id) {
        KeyValue keyValue = new KeyValue("store_id", id);
        WhereBuilder builder = WhereBuilder.create("msg_id", "=", msgId);
        // Unlike countByMsgId, this has no is_from_me filter, and the returned int is discarded.
        count(builder, keyValue);
    }

    /**
     * check message exist base on msgId
     */
    public boolean exists(String msgId) {
        T message = null;
        try {
            message = getDBManager().query(entityClass)
                    .where("msg_id", "=", msgId)
                    .findFirst();
        } catch (Exception e) {
            Log.e("[IMDB][MessageDao][exist]: ", "query failed", e);
        }
        // A failed query also gives false.
        return message != null;
    }

    /**
     * Static, so one lock object is shared by every MessageDao instance and subclass.
     */
    private static Object lock = new Object();

    public Object getLock() {
        return lock;
    }

}
