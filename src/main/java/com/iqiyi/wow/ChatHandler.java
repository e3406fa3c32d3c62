/*
 * Routes IM messages to per-business channels taken from WowManager, and reports read positions
 * back over HTTP on short-lived threads. A live message goes through receiveMessage to a worker
 * thread that converts it, then onto the single looper thread started by startReceiveThread. There
 * it is buffered in the shared pendingMessages map, keyed by recipient. A delayed flush about one
 * second later groups the buffer by business type and hands each group to the channel's client
 * helper, after a recipient check under the database read lock. Offline private and group sessions
 * are filtered by the business of their first message, pooled by session id and given the same
 * recipient check. startReceiveThread must run before receiveMessage posts anything, because
 * getHandler returns null while the looper thread is not alive.
 */
package com.iqiyi.wow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.HistoryMessage;
import com.iqiyi.hcim.entity.HistorySession;
import com.iqiyi.hcim.entity.OfflineMessage;
import com.iqiyi.x_imsdk.core.entity.BusinessMessage;
import com.iqiyi.x_imsdk.core.entity.base.CommonMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatHandler {

    /**
     * Buffered live messages keyed by recipient id (CommonMessage.getTo()). Each set keeps only
     * one of several messages that are equal under CommonMessage equality. The map is written by
     * INSERT_MSG and emptied by the flush, and both run on the receive looper thread.
     */
    private static Map<String, Set<CommonMessage>> pendingMessages = new HashMap<>();

    /**
     * Single looper thread that buffers and flushes live messages. It is shared by every caller
     * and started by startReceiveThread.
     */
    private static MessageReceiveThread receiveThread = new MessageReceiveThread();

    public static BusinessMessage identity(BusinessMessage businessMessage) {
        return businessMessage;
    }

    /**
     * 线程启动
     */
    public static void startReceiveThread() {
        // The isAlive check keeps a repeated call from starting the thread again while the looper
        // is running.
        if (!receiveThread.isAlive()) {
            AppLog.infoTagged("ChatHandler","msgReceiveThread not statted yet, will start");
            receiveThread.start();
        }
    }

    /**
     * Reports a private-chat read position for one peer on a new background thread, and ignores a
     * viewId of zero or below. Example: uid 42 with viewId 7 sends the map {42=7} to
     * updatePrivateViewId.
     */
    public static void reportRead(final long uid, final long viewId) {
        if (viewId > 0) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Map<Long, Long> map = new HashMap<>();
                    map.put(uid, viewId);
                    IMHttpHelper.updatePrivateViewId(map);
                }
            };
            thread.start();
        }
    }

    /**
     * 将消息转换后回调给业务的消息监听
     * @param businessMessage
     */
    public static void sendMessage2(BaseMessage businessMessage) {
        // This path skips the recipient check and the buffering used by receiveMessage. The
        // message is parsed by the channel config and delivered straight to the listener, and it
        // is silently dropped when no channel or listener is registered.
        BaseChannel channel = WowManager.getChannel(businessMessage.getBusiness());
        if (channel != null && channel.getMessageListener() != null) {
            CommonMessage commonMessage = channel.getChannelConfig().parseCommonMessage(businessMessage);
            channel.getMessageListener().onMessage(commonMessage);
        }
    }

    /**
     * 处理单聊离线消息
     *
     * @param body         离线消息实体
     * @param businessType 业务类型
     */
    public static void processPrivateOfflineMessages(OfflineMessage body, String businessType) {
        // A null body or a null private-session list ends processing, and nothing reaches the
        // client helper.
        if (body == null || body.getPrivateSessions() == null) {
            AppLog.debugTagged("ChatHandler","processPrivateOfflineMessages empty");
            return;
        }
        List<HistorySession> privateList = new ArrayList<>();
        privateList.addAll(body.getPrivateSessions());
        Map<Long, List<BaseMessage>> messagesPool = new HashMap<>();
        for (HistorySession listBean : privateList) {
            long sessionId = listBean.getUserId();
            List<HistoryMessage> list = listBean.getHistoryMessageList();
            // Sessions with no history are skipped and never enter the pool.
            if (list == null || list.size() == 0) {
                continue;
            }
            AppLog.debugFormatted("ChatHandler", "processPrivateOfflineMessages sessionId:", sessionId, ", list size: ", list.size());
            //从第一个消息判断业务类型
            BaseMessage firstMessageBody = list.get(0).getBaseMessage();
            // Only the first message decides the business type, and later messages in the session
            // are taken without their own check. Example: with businessType "a" and a first
            // message of business "b", the whole session is left out.
            if (firstMessageBody != null && businessType.equals(firstMessageBody.getBusiness())) {
                List<BaseMessage> baseMessagesList = new ArrayList<>();
                for (HistoryMessage historyMessage : list) {
                    BaseMessage baseMessage = historyMessage.getBaseMessage();
                    if (baseMessage == null) {
                        continue;
                    }
                    // Each kept message is marked as not from cloud store, and null messages are
                    // dropped. A session is still pooled if every message was null, leaving an
                    // empty list.
                    baseMessage.setFromCloudStore(false);
                    baseMessagesList.add(baseMessage);
                }
                messagesPool.put(sessionId, baseMessagesList);
            } else {
                String business = "";
                if (firstMessageBody != null) {
                    business = firstMessageBody.getBusiness();
                }
                AppLog.debugFormatted("ChatHandler", "processPPPrivateOfflineMessages sessionId: ", sessionId, "businessType not match: ", business);
            }
        }
        // The pool is passed on only when at least one session matched the business type.
        if (messagesPool.size() > 0) {
            verifyAndHandleOfflineMessages(businessType, false, messagesPool);
        }

    }

    /**
     * 处理群聊离线消息
     *
     * @param body         离线消息实体
     * @param businessType 业务类型
     */
    public static void processGroupOfflineMessages(String to, OfflineMessage body, String businessType) {
        // A null body or a null group-session list ends processing.
        if (body == null || body.getGroupSessions() == null) {
            AppLog.debugTagged("ChatHandler","processGroupOfflineMessages empty");
            return;
        }
        List<HistorySession> groupList = new ArrayList<>();
        groupList.addAll(body.getGroupSessions());
        Map<Long, List<BaseMessage>> messagesPool = new HashMap<>();
        for (HistorySession listBean : groupList) {
            // Group sessions are keyed by group id, where private sessions use the user id.
            long sessionId = listBean.getGroupId();
            List<HistoryMessage> list = listBean.getHistoryMessageList();
            if (list == null || list.size() == 0) {
                continue;
            }
            AppLog.debugTagged("ChatHandler","processGroupOfflineMessages sessionId:" + sessionId + ", list size: " + list.size());
            //从第一个消息判断业务类型
            BaseMessage firstMessageBody = list.get(0).getBaseMessage();
            if (firstMessageBody != null && businessType.equals(firstMessageBody.getBusiness())) {
                List<BaseMessage> baseMessagesList = new ArrayList<>();
                for (HistoryMessage historyMessage : list) {
                    BaseMessage baseMessage = historyMessage.getBaseMessage();
                    if (baseMessage != null) {
                        // With an empty to, no message is kept, so no group session is pooled and
                        // verifyAndHandleOfflineMessages is never reached. Each kept message gets
                        // the recipient, the stored status cast to int, and the not-from-cloud
                        // flag.
                        if (!TextUtils.isEmpty(to)) {
                            baseMessage.setTo(to);
                            baseMessage.setStoreStatus((int) historyMessage.getStatus());
                            baseMessage.setFromCloudStore(false);
                            baseMessagesList.add(baseMessage);
                        }
                    } else {
                        continue;
                    }
                }
                // Unlike the private path, a session whose list ends up empty is left out of the
                // pool.
                if (baseMessagesList.size() > 0) {
                    messagesPool.put(sessionId, baseMessagesList);
                }
            } else {
                String business = "";
                if (firstMessageBody != null) {
                    business = firstMessageBody.getBusiness();
                }
                AppLog.debugFormatted("ChatHandler", "processGroupOfflineMessages sessionId: ", sessionId, "businessType not match: ", business);
            }
        }
        if (messagesPool.size() > 0) {
            verifyAndHandleOfflineMessages(businessType, true, messagesPool);
        }
    }

    /**
     * 检验消息是否需要被抛弃
     *
     * @param businessType     业务类型
     * @param isGroup          是否是群聊消息
     * @param messageListPools 消息列表集合
     */
    public static void verifyAndHandleOfflineMessages(String businessType, boolean isGroup, Map<Long, List<BaseMessage>> messageListPools) {
        // The recipient is taken from the first message of each list in map iteration order,
        // stopping at the first non-null one, and that single value judges the whole pool. If no
        // first message has a recipient, to stays null and shouldDiscard rejects every session.
        if (messageListPools.size() > 0) {
            String to = null;
            Set<Map.Entry<Long, List<BaseMessage>>> entries = messageListPools.entrySet();
            for (Map.Entry<Long, List<BaseMessage>> entry : entries) {
                List<BaseMessage> baseMessageList = entry.getValue();
                if (baseMessageList != null && baseMessageList.size() > 0) {
                    to = baseMessageList.get(0).getTo();
                    if (to != null) {
                        break;
                    }
                }
            }
            // The database read lock covers both the recipient check and the client helper's
            // handling. It is released in finally even if handling throws.
            AppContexts.getDbLock().readLock().lock();
            try {
                if (!shouldDiscard(to)) {
                    BaseClientHelper clientHelper = WowManager.getChannel(businessType).getChannelConfig();
                    if (clientHelper != null) {
                        clientHelper.handleOfflineMessages(isGroup, messageListPools);
                    }
                } else {
                    AppLog.errorTagged("ChatHandler","verifyAndHandleOfflineMessages: user not match");
                }
            } finally {
                AppContexts.getDbLock().readLock().unlock();
            }
        } else {
            AppLog.errorTagged("ChatHandler","verifyAndHandleOfflineMessages: message list is empty!");
        }
    }

    /**
     * 消息列表回调出口
     *
     * @param list
     */
    private static void handleMessageList(final List<CommonMessage> list) {
        // A null or empty list ends here before any thread is started.
        if (list == null || list.size() == 0) {
            return;
        }
        AppLog.infoTagged("ChatHandler","handleMsgEntityList, list size: " + list.size());
        // The first message's business type picks the channel for the whole list.
        // flushPendingMessages builds lists whose messages all share one type.
        final String businessType = list.get(0).getBusinessType();
        // Handling runs on a fresh thread, which does not hold the read lock taken by
        // onMessageReceive's thread.
        Thread handleMsgThread = new Thread() {
            @Override
            public void run() {
                BaseClientHelper clientHelper = WowManager.getChannel(businessType).getChannelConfig();
                if (clientHelper != null) {
                    clientHelper.handleMessageList(list);
                }
            }
        };
        handleMsgThread.start();
    }

    /**
     * 更新消息在线已读
     *
     * @param groupConsumedMessages
     * @param privateConsumedMessages
     */
    public static void reportReadStatuses(final Map<Long, Long> groupConsumedMessages,
                                          final Map<Long, Long> privateConsumedMessages) {
        // The group map and the private map each get their own thread, and a null or empty map
        // sends nothing.
        if (groupConsumedMessages != null && groupConsumedMessages.size() > 0) {
            Thread read = new Thread() {
                @Override
                public void run() {
                    IMHttpHelper.updateGroupViewId(groupConsumedMessages);
                }
            };
            read.start();
        }
        if (privateConsumedMessages != null && privateConsumedMessages.size() > 0) {
            Thread read = new Thread() {
                @Override
                public void run() {
                    IMHttpHelper.updatePrivateViewId(privateConsumedMessages);
                }
            };
            read.start();
        }
    }


    /**
     * 是否在丢弃的消息
     *
     * @param toID:消息接受者
     * @return
     */
    public static boolean shouldDiscard(String toID) {
        // The ids are compared as text from String.valueOf, so toID must match that exact form.
        // Example: if getUid gives 1001, then "1001" is kept while "01001" and null are discarded.
        String currentUID = String.valueOf(UserInfoUtils.getUid());
        if (toID == null || !toID.equals(currentUID)) {
            AppLog.infoTagged("ChatHandler","discard message to " + toID + ", current User is " + currentUID);
            return true;
        }
        return false;
    }

    public static String fetchGroupMemberInfos(BusinessMessage businessMessage) {
        // With no HTTP proxy in the config, the local preview text is returned instead of fetched
        // member info.
        if (WowManager.getConfig().getHttpProxy() == null) {
            AppLog.errorTagged("ChatHandler","fetchGroupMemberInfos httpProxy null");
            return buildPreviewText(businessMessage);
        } else {
            return WowManager.getConfig().getHttpProxy().fetchGroupMemberInfos(businessMessage);
        }
    }


    /**
     * 更新群聊已读
     *
     * @param gid
     * @param viewId
     */
    public static void reportDelivered(final long gid, final long viewId) {
        // Works like reportRead but for a group: the pair {gid=viewId} goes to updateGroupViewId
        // on a new thread. A viewId of zero or below is ignored.
        if (viewId > 0) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Map<Long, Long> map = new HashMap<>();
                    map.put(gid, viewId);
                    IMHttpHelper.updateGroupViewId(map);
                }
            };
            thread.start();
        }
    }


    /**
     * 消息接收
     *
     * @param messageList
     */
    private static void onMessageReceive(final String to, List<CommonMessage> messageList) {
        // Runs on a thread started by flushPendingMessages. Under the database read lock the list
        // is dropped if its recipient no longer matches the current user.
        AppContexts.getDbLock().readLock().lock();
        try {
            if (!shouldDiscard(to)) {
                handleMessageList(messageList);
            } else {
                AppLog.errorTagged("ChatHandler","onMessageReceive UserChanged from:" + to + "-> to:" + UserInfoUtils.getUid());
            }
        } finally {
            AppContexts.getDbLock().readLock().unlock();
        }
    }


    /**
     * 消息已发送
     * @param businessMessage
     */
    public static boolean onMessageSent(BaseMessage businessMessage) {
        BaseChannel channel = WowManager.getChannel(businessMessage.getBusiness());
        // Success needs a registered channel and a positive result from updateSendStatus. A
        // missing channel counts as a failure and is logged the same way as a failed update.
        boolean success = (channel != null && channel.getMessageProvider().updateSendStatus(businessMessage.getMessageId(), businessMessage.getSendStatus()) > 0);
        if (!success) {
            AppLog.errorTagged("ChatHandler","onMessageSent updateSendStatus fail:" + businessMessage.getBody() +
                    ", sendStatus:" + businessMessage.getSendStatus() + ", businessType:" + businessMessage.getBusiness());
        }
        return success;
    }

    /**
     * 客户端版本是否不在后台预置的版本范围内
     * @param extra
     * @return
     */
    public static boolean isVersionMismatch(String extra) {
        // An empty client id turns the check off and returns false. If extra fails to parse, both
        // bounds stay null and the result is also false.
        String currentV = WowManager.getConfig().getId();
        if (TextUtils.isEmpty(currentV)) {
            return false;
        }
        JSONObject jsonObject;
        String minV = null, maxV = null;
        try {
            jsonObject = new JSONObject(extra);
            if (!jsonObject.isNull("minVersion")) {
                minV = jsonObject.optString("minVersion");
            }
            if (!jsonObject.isNull("maxVersion")) {
                maxV = jsonObject.optString("maxVersion");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Versions are compared only when at least one bound is present. A missing bound becomes
        // -1 for the minimum or 10000000 for the maximum, so with only minVersion set, only a
        // current version below it is a mismatch. Both bounds are inclusive.
        if (TextUtils.isEmpty(minV) && TextUtils.isEmpty(maxV)) {
            return false;
        } else {
            int normalizedCurrentV = NumberUtils.parseVersion(currentV);
            int normalizedMinV = TextUtils.isEmpty(minV) ? -1 : NumberUtils.parseVersion(minV);
            int normalizedMaxV = TextUtils.isEmpty(maxV) ? 10000000 : NumberUtils.parseVersion(maxV);
            AppLog.infoTagged("ChatHandler","checking Version > normalizedCurrentV " + normalizedCurrentV + " normalizedMinV " + normalizedMinV + " normalizedMaxV " + normalizedMaxV);
            if (normalizedCurrentV < normalizedMinV || normalizedCurrentV > normalizedMaxV) {
                return true;
            }
        }
        return false;
    }

    private static String buildPreviewText(BusinessMessage businessMessage) {
        // The raw content is the starting value, and it stays the result, with no prefix, for any
        // type not listed in the switch.
        String previewText = businessMessage.getContent();
        String prefix = "";
        String accountNick = businessMessage.getSenderNick();
        // Your own messages get the fixed self prefix. Other messages get the sender nick and a
        // colon, or no prefix when the nick is empty.
        if (businessMessage.isFromMe()) {
            prefix = "我: ";
        } else {
            if (!TextUtils.isEmpty(accountNick)) {
                prefix = accountNick + ": ";
            }
        }
        // Example: type 2 from sender nick X gives "X: [图片]", and type 0 gives the prefix followed
        // by the content.
        switch (businessMessage.getType()) {
            //文本消息
            case 0:
                previewText = prefix + businessMessage.getContent();
                break;
            //语音
            case 1:
                previewText = prefix + "[语音]";
                break;
            //短视频消息
            case 3:
                previewText = prefix + "[小视频]";
                break;
            //图片消息
            case 2:
                previewText = prefix + "[图片]";
                break;
            //动态表情
            case 13:
                previewText = prefix + "[动态表情]";
                break;
        }
        return previewText;
    }

    /**
     * 新消息处理
     * @param businessMessage
     */
    public static void receiveMessage(BaseMessage businessMessage) {
        // The recipient check runs on the caller's thread before conversion, and discarded
        // messages are only logged.
        if (shouldDiscard(businessMessage.getTo())) {
            AppLog.errorTagged("ChatHandler","onMessageReceive UserChanged from:" + businessMessage.getTo() + "-> to:" + UserInfoUtils.getUid());
        } else {
            // Conversion runs on a fresh thread, and the result is posted to the receive looper as
            // INSERT_MSG. getHandler blocks until the looper's handler exists, and a null
            // conversion is never posted.
            Thread receiveThread = new Thread() {
                @Override
                public void run() {
                    CommonMessage commonMessage = convertReceivedMessage(businessMessage);
                    if (commonMessage != null) {
                        ChatHandler.receiveThread.getHandler().sendMessage(ChatHandler.receiveThread.getHandler().obtainMessage(MessageReceiveThread.MessageReceiveHandler.INSERT_MSG, commonMessage));
                    }
                }
            };
            receiveThread.start();
        }
    }

    /**
     * Returns true only when the JSON has a non-empty platform other than "android". A missing
     * platform or unparsable JSON gives false.
     */
    public static boolean isNonAndroidPlatform(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            String senderPlatform = jsonObject.optString("platform");
            if (!TextUtils.isEmpty(senderPlatform)
                    && !senderPlatform.equals("android")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isUserNotInList(String json) {
        // A null or empty receiver list means no restriction and gives false. Otherwise the result
        // is true when the current uid is absent from the list.
        List<Long> receiveUidList = MessageJsonParser.parseReceiverUids(json);
        return receiveUidList != null && receiveUidList.size() > 0 && !receiveUidList.contains(UserInfoUtils.getUid());
    }

    /**
     * 消息CommonMessage实体转换
     * @param businessMessage
     * @return
     */
    private static CommonMessage convertReceivedMessage(BaseMessage businessMessage) {
        // Returns null when there is no channel or channel config, when filterMessage yields
        // nothing, or when the result is marked ignored.
        BaseChannel channel = WowManager.getChannel(businessMessage.getBusiness());
        if (channel == null) {
            return null;
        }
        BaseClientHelper clientHelper = channel.getChannelConfig();
        if (clientHelper == null) {
            return null;
        }
        CommonMessage commonMessage = clientHelper.filterMessage(businessMessage);
        // 未转换出实体的消息直接上报已读
        if (commonMessage == null && businessMessage != null) {
            if (businessMessage.isFromGroup()) {
                ChatHandler.reportDelivered(NumberUtils.parseLong(businessMessage.getFrom()), businessMessage.getStoreId());
            } else {
                ChatHandler.reportRead(NumberUtils.parseLong(businessMessage.getFrom()), businessMessage.getStoreId());
            }
        }
        if (commonMessage != null && !commonMessage.isIgnored()) {
            return commonMessage;
        }
        return null;
    }

    /**
     * 批量插入消息到DB
     */
    private static void flushPendingMessages() {
        // Called only from the looper's INSERT_MSG_LIST case, about one second after the first
        // message of a batch was buffered.
        if (pendingMessages != null && pendingMessages.size() > 0) {
            Set<Map.Entry<String, Set<CommonMessage>>> entries = pendingMessages.entrySet();
            for (Map.Entry<String, Set<CommonMessage>> pendingMessage : entries) {
                Set<CommonMessage> list = pendingMessage.getValue();
                // Splits one recipient's messages by business type so that each list goes to a
                // single channel. Example: messages of types a, b, a become {a=2 messages, b=1
                // message}. Order within a list follows HashSet iteration.
                final Map<String, List<CommonMessage>> sessionMap = new HashMap<>();
                for (final CommonMessage commonMessage : list) {
                    String businessType = commonMessage.getBusinessType();
                    if (sessionMap.containsKey(businessType)) {
                        List<CommonMessage> messageList = sessionMap.get(businessType);
                        messageList.add(commonMessage);
                    } else {
                        List<CommonMessage> msgList = new ArrayList<>();
                        msgList.add(commonMessage);
                        sessionMap.put(businessType, msgList);

                    }
                }
                if (sessionMap.size() > 0) {
                    Set<Map.Entry<String, List<CommonMessage>>> sessions = sessionMap.entrySet();
                    for (final Map.Entry<String, List<CommonMessage>> listEntry : sessions) {
                        final List<CommonMessage> messageList = listEntry.getValue();
                        if (messageList != null && messageList.size() > 0) {
                            // Each business list gets its own thread, which runs onMessageReceive
                            // with this recipient key.
                            Thread msgListThread = new Thread() {
                                @Override
                                public void run() {
                                    onMessageReceive(pendingMessage.getKey(), messageList);
                                }
                            };
                            msgListThread.start();
                        }
                    }
                }

            }
            // Clearing after the loop empties the buffer for the next batch. The started threads
            // work on their own newly built lists.
            pendingMessages.clear();
        }
    }

    /**
     * Looper thread whose handler both buffers and flushes messages, so pendingMessages is only
     * touched from this one thread.
     */
    static class MessageReceiveThread extends Thread {

        /**
         * The field is static, so the handler created in run is shared through the class. It stays
         * null until the looper thread has been prepared.
         */
        public static Handler handler;

        /**
         * Waits for the looper thread to set the handler, so a message sent soon after start is
         * not lost. It returns null at once when the thread was never started.
         */
        public Handler getHandler() {
            synchronized (this) {
                // An interrupt is swallowed and the wait resumes while the thread is alive and the
                // handler is still unset.
                while (isAlive() && handler == null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            return handler;
        }

        @Override
        public void run() {
            // Looper.prepare must come before the handler is created so that the handler binds to
            // this thread's looper. notifyAll under the same monitor wakes any getHandler callers.
            Looper.prepare();
            synchronized (this) {
                handler = new MessageReceiveHandler();
                notifyAll();
            }
            Looper.loop();
        }

        public static class MessageReceiveHandler extends Handler {
            public static final int INSERT_MSG = 0x0001;
            public static final int INSERT_MSG_LIST = 0x0002;

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case INSERT_MSG: {
                        AppLog.debugTagged("ChatHandler","msgReceiveThread add message to list");
                        CommonMessage commonMessage = (CommonMessage) msg.obj;
                        if(!pendingMessages.containsKey(commonMessage.getTo())){
                            Set<CommonMessage> messages = new HashSet<>();
                            messages.add(commonMessage);
                            pendingMessages.put(commonMessage.getTo(),messages);
                        }else{
                            pendingMessages.get(commonMessage.getTo()).add(commonMessage);
                        }
                        // A flush is scheduled only if none is already queued, so messages
                        // arriving within that second are flushed together. Example: messages at 0
                        // ms and 400 ms both go out in the flush at about 1000 ms.
                        if (!handler.hasMessages(INSERT_MSG_LIST)) {
                            AppLog.debugTagged("ChatHandler","msgReceiveThread queue has no INSERT_MSG_LIST message");
                            handler.sendEmptyMessageDelayed(INSERT_MSG_LIST, 1000);
                        }
                        break;
                    }
                    case INSERT_MSG_LIST: {
                        AppLog.debugTagged("ChatHandler","msgReceiveThread add message list to database");
                        flushPendingMessages();
                        break;
                    }
                    default:
                        break;
                }
            }


        }
    }
}
