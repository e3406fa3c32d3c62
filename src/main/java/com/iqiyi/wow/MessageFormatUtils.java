/*
 * Converts between stored DbMessage rows and MessageEntity objects. One way parses the stored body
 * as JSON into an IMMessage; the other copies the entity's fields onto a new DbMessage.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

import com.iqiyi.libraries.utils.CollectionUtils;

import datasource.IMMessage;

import java.util.ArrayList;
import java.util.List;

import venus.msgcenter.DbMessage;

public class MessageFormatUtils {
    public static String TAG = "MessageFormatTranslationUtils";

    /**
     * Only identity 0 is parsed; any other identity, a null row or an empty body yields null, as
     * does a body that fails to parse.
     */
    public static MessageEntity convertToMessage(DbMessage dbMessage, int identity) {

        MessageEntity entity = null;
        if (dbMessage == null || TextUtils.isEmpty(dbMessage.msgBody)) {
            return entity;
        }

        if (identity == 0) {
            try {
                entity = JsonUtils.parseObject(dbMessage.msgBody, IMMessage.class);
            } catch (Exception e) {
                // 消息解析异常时丢弃
            }
        }
        return entity;
    }

    /**
     * A null or empty list returns null; otherwise the result has one entry per input, in the same
     * order, with null for rows that did not convert.
     */
    public static List<MessageEntity> convertToMessages(List<DbMessage> dbMsgs, int identity) {
        if (CollectionUtils.isNullOrEmpty(dbMsgs)) {
            return null;
        }
        List<MessageEntity> entities = new ArrayList<>();
        for (int i = 0; i < dbMsgs.size(); i ++) {
            DbMessage dbMessage = dbMsgs.get(i);
            MessageEntity entity = convertToMessage(dbMessage, identity);
            entities.add(entity);
        }
        return entities;
    }

    public static DbMessage convertToDbMessage(MessageEntity message) {
        if (message == null) {
            return null;
        }
        DbMessage dbMessage = new DbMessage();
        dbMessage.id = message._getId();
        dbMessage.ts = message._getTs();
        dbMessage.type = message._getType();
        dbMessage.subType = message._getSubType();
        dbMessage.msgId = message._getMsgId();
        // The body stored is _getMsgStr, not _getContent, and the receive time is not copied.
        dbMessage.msgBody = message._getMsgStr();
        dbMessage.hasRead = message._getHasRead();
        return dbMessage;
    }
}
