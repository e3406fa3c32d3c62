/*
 * Stores messages in an ObjectBox DbMessage box and answers unread, list and latest queries by
 * subtype. Subtype "-1" means all subtypes in countUnread, queryMessages and queryFirstUnread.
 * Writes, pruning and read-state posts run on BoxStoreManager's async runner; queries run on the
 * caller's thread. Each write also removes read messages older than seven days. postReadState
 * publishes four unread counts as a MessageReadEvent through EventBusHelper. MessageReceiver calls
 * saveMessages and then postReadState for each incoming batch.
 */
package com.iqiyi.wow;

import com.iqiyi.libraries.utils.CollectionUtils;

import datasource.IMMessage;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import venus.msgcenter.DbMessage;
import venus.msgcenter.DbMessage_;
import venus.msgcenter.MessageReadState;

public class MessageStore {

    private static MessageStore instance;

    /**
     * Created on first call; the lock keeps racing first calls from building two instances.
     */
    public static MessageStore getInstance() {
        if (instance == null) {
            synchronized (MessageStore.class) {
                if (instance == null) {
                    instance = new MessageStore();
                }
            }
        }
        return instance;
    }

    private void runAsync(Runnable runnable) {
        BoxStoreManager.runAsync(runnable);
    }

    /**
     * subType must not be null, since equals is called on it; this also runs inside
     * postReadState's async task.
     */
    public long countUnread(String subType) {
        QueryBuilder<DbMessage> query = BoxStoreManager.getBox(DbMessage.class).query();

        QueryBuilder<DbMessage> hasRead = query.equal(DbMessage_.hasRead, false);
        if (!subType.equals("-1")) {
            hasRead = hasRead.equal(DbMessage_.subType, subType);
        }
        return hasRead.build().count();
    }

    public List<DbMessage> queryMessages(String subType, int readState) {
        // Rows come back ordered by ts ascending, oldest first.
        QueryBuilder<DbMessage> query = BoxStoreManager.getBox(DbMessage.class).query().order(DbMessage_.ts);

        // 2: only read messages, 3: only unread messages, otherwise all
        if (readState == 2) {
            query = query.equal(DbMessage_.hasRead, true);
        } else if (readState == 3) {
            query = query.equal(DbMessage_.hasRead, false);
        }

        if (!subType.equals("-1")) {
            query = query.equal(DbMessage_.subType, subType);
        }
        return query.build().find();
    }

    public void saveMessage(MessageEntity messageEntity) {
        if (messageEntity == null || messageEntity._getId() == 0) {
            return;
        }
        List<MessageEntity> messageEntities = new ArrayList<>();
        messageEntities.add(messageEntity);
        saveMessages(messageEntities);
    }

    public void setMessageRead(MessageEntity messageEntity, boolean hasRead) {
        if (messageEntity == null) {
            return;
        }
        // The flag is set on the entity before saving, so it stays changed even when saveMessage
        // skips an id of 0.
        messageEntity._setHasRead(hasRead);
        saveMessage(messageEntity);
    }

    /**
     * Conversion and writing happen on BoxStoreManager's async runner.
     */
    public void saveMessages(final List<MessageEntity> messages) {
        // The list is iterated later on the async runner, so the caller must not change it after
        // this call.
        if (messages == null) {
            return;
        }
        runAsync(new Runnable() {
            @Override
            public void run() {
                List<DbMessage> dbMessages = new ArrayList<>();
                for (MessageEntity message: messages) {
                    DbMessage dbMessage = MessageFormatUtils.convertToDbMessage(message);
                    dbMessages.add(dbMessage);
                }
                if (dbMessages.size() > 0) {
                    // ObjectBox inserts rows whose id is 0 and overwrites rows with an existing
                    // id.
                    BoxStoreManager.getBox(DbMessage.class).put(dbMessages);
                }

                // Seven days in milliseconds, 1000 × 60 × 60 × 24 × 7 = 604,800,000; read rows
                // whose ts is older than now minus this are removed, in every subtype.
                long day = 1000L * 60 * 60 * 24 * 7;

                BoxStoreManager.getBox(DbMessage.class).query().equal(DbMessage_.hasRead, true).less(DbMessage_.ts, System.currentTimeMillis() - day)
                        .build().remove();
            }
        });
    }

    public void saveDbMessage(final DbMessage dbMessage) {
        if (dbMessage == null) {
            return;
        }
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (dbMessage != null) {
                    BoxStoreManager.getBox(DbMessage.class).put(dbMessage);
                }
                long day = 1000L * 60 * 60 * 24 * 7;
                // Here pruning is limited to the saved row's subtype.
                BoxStoreManager.getBox(DbMessage.class).query().equal(DbMessage_.hasRead, true).equal(DbMessage_.subType, dbMessage.subType)
                        .less(DbMessage_.ts, System.currentTimeMillis() - day)
                        .build().remove();
            }
        });
    }

    public void postReadState() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                MessageReadState messageReadState = new MessageReadState();
                // Each count field gets the unread total of one fixed subtype string.
                messageReadState.likeMsgCount = countUnread("1066000086");
                messageReadState.sysMsgCount = countUnread("1066000085");
                messageReadState.commentMsgCount = countUnread("1066000087");
                messageReadState.newFansCount = countUnread("1066000088");
                EventBusHelper.post(new MessageReadEvent(messageReadState));
            }
        });
    }

    public void markAllRead(String subType) {
        // The unread query runs on the caller's thread; each row is then saved by its own async
        // task, and each of those tasks also prunes that subtype.
        List<DbMessage> unreadMsgs = queryMessages(subType, 3);
        if (CollectionUtils.isNullOrEmpty(unreadMsgs)) {
            return;
        }
        for (int i = 0; i < unreadMsgs.size(); i ++) {
            DbMessage dbMessage = unreadMsgs.get(i);
            dbMessage.hasRead = true;
            saveDbMessage(dbMessage);
        }
    }

    public IMMessage queryFirstUnread(String subType) {
        // Takes the oldest unread row by ts; it is converted with identity 0, so an unparsable
        // body gives null.
        QueryBuilder<DbMessage> query = BoxStoreManager.getBox(DbMessage.class).query().equal(DbMessage_.hasRead, false).order(DbMessage_.ts);
        if (!subType.equals("-1")) {
            query = query.equal(DbMessage_.subType, subType);
        }
        DbMessage msg = query.build().findFirst();
        if (msg != null) {
            return (IMMessage) MessageFormatUtils.convertToMessage(msg, 0);
        }
        return null;
    }

    /**
     * The newest message of the subtype, read or not; null when there is none or its body does not
     * convert.
     */
    public IMMessage getLatestMessage(String subType) {
        DbMessage msg = BoxStoreManager.getBox(DbMessage.class).query().equal(DbMessage_.subType, subType)
                .orderDesc(DbMessage_.ts).build().findFirst();
        if (msg != null) {
            return (IMMessage) MessageFormatUtils.convertToMessage(msg, 0);
        }
        return null;
    }

    public void clearMessages() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                BoxStoreManager.getBox(DbMessage.class).removeAll();
                // Listeners get a new MessageReadState after every row is removed.
                EventBusHelper.post(new MessageReadEvent(new MessageReadState()));
            }
        });
    }
}
