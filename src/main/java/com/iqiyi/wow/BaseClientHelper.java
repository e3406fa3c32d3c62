/*
 * Turns raw IM messages into business messages, stores them, and pushes the results to the UI and
 * to the server. handleMessageList and handleOfflineMessages group incoming messages by session
 * and track a storeId per session. They then insert the batch under the message DAO's lock and
 * reconcile any partial insert against messages already stored. notifySessionListUi rebuilds each
 * affected session from its newest visible message and recomputes its unread count. It then posts
 * the message and session updates to the main thread, reports read positions, and starts remote
 * refreshes for sessions missing a name or icon. Subclasses supply the two DAOs and the concrete
 * message factory.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.x_imsdk.core.entity.BusinessMessage;
import com.iqiyi.x_imsdk.core.entity.BusinessSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseClientHelper<S extends BusinessSession, M extends BusinessMessage> {

    private static final String TAG = "BaseClientHelper";

    /**
     * Selects which WowManager channel receives listener callbacks; starts as an empty string
     * until setClientId is called.
     */
    private String clientId = "";

    /**
     * 通过 BaseMessage 转换成相应的业务消息
     */
    public M newMessage(BaseMessage message) {

        // Copies the transport fields into a fresh subclass-created message; parsed fields such as
        // type, content, session id and chat type are filled in afterwards by parseCommonMessage.
        M msg = newMessage();

        // A date of 0 means the transport gave no timestamp, so the server-synchronised current
        // time is used instead.
        msg.setTime(message.getDate() == 0 ? TimeSync.getServerTime(AppContexts.getContext()) : message.getDate());
        msg.setBody(message.getBody());
        msg.setHint(message.getHint());
        msg.setFrom(message.getFrom());
        msg.setTo(message.getTo());
        msg.setMsgId(message.getMessageId());
        msg.setGroupId(message.getGroupId());
        msg.setStoreId(message.getStoreId());
        msg.setStoreStatus(message.getStoreStatus());
        msg.setAtList(message.getAtList());
        msg.setEncryptType(message.getEncryptType());
        msg.setSendState(message.getSendStatus());
        msg.setFromCloudStore(message.isFromCloudStore());
        msg.setBusiness(message.getBusiness());

        return msg;
    }

    /**
     * Subclass factory for an empty message; both newMessage(BaseMessage) and parseCommonMessage
     * start from it.
     */
    public abstract M newMessage();

    /**
     * 通知会话列表，更新会话列表 ui
     */
    private void notifySessionList(List<S> sessionEntityList) {

        // Does nothing when no channel is registered under clientId or the channel has no session
        // listener.
        BaseChannel client = WowManager.getChannel(getClientId());

        if (client != null && client.getSessionListener() != null) {

            client.getSessionListener().onSessionsUpdated(sessionEntityList);
        }
    }

    public abstract SessionDao<S> getSessionDao();

    private void refreshGroupSession(final List<S> groupRefreshList) {

        // Returning on an empty list also keeps fetchBatchGroupInfo from reading the first element
        // of an empty id list.
        if (groupRefreshList.size() <= 0) {
            return;
        }

        List<Long> groupIds = new ArrayList<>();
        for (S s : groupRefreshList) {
            groupIds.add(s.getSessionId());
        }

        GroupHttpHelper.fetchBatchGroupInfo(groupIds, new CallbackHolder.Callback2<Map<Long, GroupEntity>>() {

            @Override
            public void onFailure(Context context, String errorMsg) {

                // On failure the sessions are still pushed to the listener, carrying whatever name
                // and icon they already had.
                notifySessionList(groupRefreshList);
            }

            @Override
            public void onSuccess(Context context, Map<Long, GroupEntity> groupMap) {

                AppLog.infoTagged(TAG, "handleMessageListUpdateUi, groupRefreshList: " + groupMap.size());

                for (int i = 0; i < groupRefreshList.size(); i++) {

                    S s = groupRefreshList.get(i);
                    // Groups absent from the response map are left unchanged but are still
                    // included in the notification below.
                    GroupEntity groupEntity = groupMap.get(s.getSessionId());

                    if (groupEntity != null) {

                        boolean hasChange = false;

                        // Only non-empty values overwrite, and hasChange gates the database writes
                        // so unchanged sessions are not rewritten.
                        if (!TextUtils.isEmpty(groupEntity.getIcon())) {

                            s.setIcon(groupEntity.getIcon());
                            hasChange = true;
                        }

                        if (!TextUtils.isEmpty(groupEntity.getName())) {

                            s.setName(groupEntity.getName());
                            hasChange = true;
                        }

                        if (hasChange) {

                            //更新 group 表
                            DaoHolder.simpleDao.delete(groupEntity);
                            //更新 Session 表
                            getSessionDao().update(s);
                        }
                    }
                }

                notifySessionList(groupRefreshList);
            }
        });
    }

    private void refreshSingleSession(final List<S> singleRefreshList) {

        if (singleRefreshList.size() <= 0) {

            return;
        }

        AppLog.infoTagged(TAG, "handleMessageListUpdateUi, privateRefreshList: " + singleRefreshList.size());

        // The counter is decremented as requests are issued: with 3 sessions the callbacks capture
        // 3, 2 and 1. Only the callback of the last request issued sees 1 and notifies the
        // listener with the whole list.
        int callbackCount = singleRefreshList.size();

        for (int i = 0; i < singleRefreshList.size(); i++) {

            final S entity = singleRefreshList.get(i);

            final int finalCallbackCount = callbackCount--;

            RosterHttpHelper.fetchAndUpdateAccount(AppContexts.getContext(), entity.getSessionId(), new CallbackHolder.Callback2<AccountEntity>() {

                @Override
                public void onSuccess(Context context, AccountEntity accountEntity) {

                    if (accountEntity != null) {

                        boolean hasChange = false;

                        if (!TextUtils.isEmpty(accountEntity.getIcon())) {

                            entity.setIcon(accountEntity.getIcon());
                            hasChange = true;
                        }

                        if (!TextUtils.isEmpty(accountEntity.getDisplayName())) {

                            entity.setName(accountEntity.getNickName());
                            hasChange = true;
                        }

                        // The database is written only when the icon or name was actually
                        // replaced.
                        if (hasChange) {

                            //更新 account 表
                            DaoHolder.rosterDao.delete(accountEntity);
                            //更新 Session 表
                            getSessionDao().update(entity);
                        }

                        if (finalCallbackCount == 1) {

                            notifySessionList(singleRefreshList);
                        }
                    }
                }

                @Override
                public void onFailure(Context context, String msg) {

                    AppLog.warnTagged(TAG, "refreshPrivateSession failed");

                    // The failure path still notifies when it belongs to the last request issued,
                    // so the list reaches the listener either way.
                    if (finalCallbackCount == 1) {

                        notifySessionList(singleRefreshList);
                    }
                }
            });
        }
    }

    /**
     * 根据 msgId 更新消息的 storeId
     */
    public void updateMessageId(String msgId, long storeId) {

        // Used for the user's own messages that are already stored, to record the server-assigned
        // storeId against the local msgId.
        getMessageDao().updateStoreId(msgId, storeId);
    }

    //--------------------------------------------------------------------------------------------

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * 处理所有业务消息，更新 messageList, sessionList
     */
    public void handleMessageList(List<M> messages) {

        // Null or empty input is logged and ignored.
        if (messages == null || messages.size() == 0) {

            AppLog.errorTagged(TAG, "handleMessageList list is empty");
            return;
        }

        MessageDao<M> messageDao = getMessageDao();

        // The DAO's lock object serialises insert and reconcile; without a DAO or lock nothing is
        // processed.
        if (messageDao == null || messageDao.getLock() == null) {

            AppLog.errorTagged(TAG, "handleMessageList can't find messageDao lock");
            return;
        }

        AppLog.infoTagged(TAG, "handleMessageList, list size " + messages.size());

        //所有需要插入数据库的消息，按不同的 Session 整理后，等待插入数据库
        Map<Long, List<M>> sessionMessages = new HashMap<>();
        //插入数据库成功时，向服务器报告已读状态所需要的 Map
        //会话列表，一对一聊天每个session 最新的一条消息的 StoreId
        Map<Long, Long> latestSingleChatStoreIdMap = new HashMap<>();
        //会话列表，群聊和其他话题会话列表中每个session 最新的一条消息的 StoreId
        Map<Long, Long> latestGroupAndOtherStoreIdMap = new HashMap<>();

        // Builds each session's list and, per session, the highest positive storeId, split into
        // single-chat and other maps. Example: session 7 with storeIds 5, 9 and 0 ends with 9 in
        // its map.
        for (M message : messages) {

            List<M> entityList;

            if (!sessionMessages.containsKey(message.getSessionId())) {

                entityList = new ArrayList<>();
            } else {

                entityList = sessionMessages.get(message.getSessionId());
            }

            entityList.add(message);
            sessionMessages.put(message.getSessionId(), entityList);

            // A storeId of 0 or less is never recorded, so such messages do not affect the
            // reported read positions.
            if (message.isSingleChat() && message.getStoreId() > 0) {

                if (!latestSingleChatStoreIdMap.containsKey(message.getSessionId())
                        || message.getStoreId() > latestSingleChatStoreIdMap.get(message.getSessionId())) {

                    latestSingleChatStoreIdMap.put(message.getSessionId(), message.getStoreId());
                }
            } else if (!message.isSingleChat() && message.getStoreId() > 0) {

                if (!latestGroupAndOtherStoreIdMap.containsKey(message.getSessionId())
                        || message.getStoreId() > latestGroupAndOtherStoreIdMap.get(message.getSessionId())) {

                    latestGroupAndOtherStoreIdMap.put(message.getSessionId(), message.getStoreId());
                }
            }
        }

        // handleOfflineMessages takes the same lock, so the two paths never insert and reconcile
        // at the same time.
        synchronized (messageDao.getLock()) {

            //插入到本地数据库中，并且返回插入数据库成功的消息
            List<M> insertList = insertMessages(messages);

            //所有消息插入数据库成功
            if (insertList.size() == messages.size()) {

                AppLog.infoTagged(TAG, "handleMessageList insertMessageList success");
                //更新UI
                notifySessionListUi(messages, sessionMessages, latestSingleChatStoreIdMap, latestGroupAndOtherStoreIdMap);
            }
            //有部分消息插入数据库成功
            else if (insertList.size() < messages.size()) {

                // existCount counts messages that failed to insert because they are already
                // stored; these are taken out of their session's list so they do not drive session
                // updates.
                int existCount = 0;

                for (M message : messages) {

                    if (insertList.contains(message)) {

                        continue;
                    }

                    // A message that was neither inserted nor found is not counted, which sends
                    // the method to the error branch below.
                    if (isMessageExist(message)) {

                        existCount++;

                        if (message.isFromMe()) {

                            updateMessageId(message.getMsgId(), message.getStoreId());
                        }

                        AppLog.warnTagged(TAG, "handleMessageList message exist: isFromMe = " + message.isFromMe());
                        List<M> entityList = sessionMessages.get(message.getSessionId());

                        if (entityList == null || !entityList.contains(message)) {

                            // 不需要后续操作了
                            continue;
                        }

                        entityList.remove(message);

                        if (sessionMessages.size() > 0) {

                            sessionMessages.put(message.getSessionId(), entityList);
                        } else {

                            sessionMessages.remove(message.getSessionId());
                        }
                    }
                }

                // Example: 5 messages, 3 inserted, 2 already stored gives 3 + 2 = 5, so the UI is
                // notified with just the 3 inserted.
                if (insertList.size() > 0 && insertList.size() + existCount == messages.size()) {

                    notifySessionListUi(insertList, sessionMessages, latestSingleChatStoreIdMap, latestGroupAndOtherStoreIdMap);
                }
                //重复消息
                else if (insertList.size() == 0 && insertList.size() + existCount == messages.size()) {

                    //向服务器报告已读状态
                    ChatHandler.reportReadStatuses(latestSingleChatStoreIdMap, latestGroupAndOtherStoreIdMap);

                    // Every message was a duplicate, so the UI is untouched while the read
                    // positions computed from the batch are still reported.
                    AppLog.warnTagged(TAG, "handleMessageList has no insert data");
                } else {

                    // At least one message was neither inserted nor found, so nothing is shown or
                    // reported.
                    AppLog.errorTagged(TAG, "handleMessageList insertMessageList fail..");
                }
            }
        }
    }

    /**
     * 处理离线消息 ，更新 messageList, sessionList
     */
    public void handleOfflineMessages(boolean first, Map<Long, List<BaseMessage>> messageMap) {

        // Null or empty input is logged and ignored.
        if (messageMap == null || messageMap.size() == 0) {

            AppLog.errorTagged(TAG, "handleOfflineMessages messages is empty");
            return;
        }

        MessageDao<M> messageDao = getMessageDao();

        if (messageDao == null || messageDao.getLock() == null) {

            AppLog.errorTagged(TAG, "handleOfflineMessages can't find messageDao lock");
            return;
        }

        //需要插入数据库的消息，按不同的 Session 整理后，等待插入数据库
        Map<Long, List<M>> sessionMessages = new HashMap<>();
        //需要插入数据库的消息
        List<M> messages = new ArrayList<>();

        //插入数据库成功时，向服务器报告已读状态所需要的 Map
        //会话列表，最新的一条消息的 StoreId
        Map<Long, Long> latestStoreIdMap = new HashMap<>();
        // On a first fetch each session's last storeId after sorting goes into latestStoreIdMap;
        // otherwise it goes here. Both maps are passed together to every read-status report.
        Map<Long, Long> oldestStoreIdMap = new HashMap<>();

        //遍历所有的离线消息
        for (Map.Entry<Long, List<BaseMessage>> entry : messageMap.entrySet()) {

            long sessionId = entry.getKey();
            List<BaseMessage> list = entry.getValue();

            List<M> entityList = new ArrayList<>();

            // Sessions with empty lists contribute neither storeIds nor messages.
            if (list.size() > 0) {

                //按 storeId 排序
                Collections.sort(list, MessageStoreIdComparator.getInstance());

                // The storeId is read after sorting, so it is the last element in
                // MessageStoreIdComparator order.
                if (first) {

                    latestStoreIdMap.put(sessionId, list.get(list.size() - 1).getStoreId());
                } else {

                    oldestStoreIdMap.put(sessionId, list.get(list.size() - 1).getStoreId());
                }

                //遍历每一条离线消息
                for (BaseMessage baseMsg : list) {

                    // filterMessage returns null for messages that fail the version, platform or
                    // receiver checks or cannot be parsed. Messages with an empty msgId are also
                    // skipped, because existence checks key on msgId.
                    M message = filterMessage(baseMsg);

                    if (message == null || TextUtils.isEmpty(message.getMsgId())) {

                        continue;
                    }

                    entityList.add(message);
                    //所有插入数据库的消息
                    messages.add(message);
                }

                if (entityList.size() > 0) {

                    //按会话 id 整理需要插入数据库的消息
                    sessionMessages.put(sessionId, entityList);
                }
            }
        }

        // Nothing survived filtering, so read positions are still reported and the method returns
        // without taking the lock.
        if (messages.size() == 0) {

            //向服务器报告已读状态
            ChatHandler.reportReadStatuses(latestStoreIdMap, oldestStoreIdMap);

            AppLog.warnTagged(TAG, "handleOfflineMessages has no insert data");
            return;
        }

        // Same reconcile as handleMessageList, except that stored messages of the user's own are
        // not given a storeId write-back.
        synchronized (messageDao.getLock()) {

            //插入到本地数据库中，并且返回插入数据库成功的消息
            List<M> insertList = insertMessages(messages);

            //所有消息插入数据库成功
            if (insertList.size() == messages.size()) {

                AppLog.infoTagged(TAG, "handleOfflineMessages insertMessageList success");

                notifySessionListUi(messages, sessionMessages, latestStoreIdMap, oldestStoreIdMap);
            }
            //有部分消息插入数据库成功
            else if (insertList.size() < messages.size()) {

                int count = 0;

                //遍历所有需要插入数据库的消息
                for (M message : messages) {

                    if (insertList.contains(message)) {

                        continue;
                    }

                    if (isMessageExist(message)) {

                        count++;

                        AppLog.warnTagged(TAG, "handleOfflineMessages message exist");

                        List<M> list = sessionMessages.get(message.getSessionId());

                        if (list == null || !list.contains(message)) {

                            continue;
                        }

                        list.remove(message);

                        if (sessionMessages.size() > 0) {

                            sessionMessages.put(message.getSessionId(), list);
                        } else {

                            sessionMessages.remove(message.getSessionId());
                        }
                    }
                }

                // Same rule as the live path: inserted plus already-stored must equal the input,
                // or the batch is logged as failed.
                if (insertList.size() > 0 && insertList.size() + count == messages.size()) {

                    notifySessionListUi(insertList, sessionMessages, latestStoreIdMap, oldestStoreIdMap);
                } else if (insertList.size() == 0 && insertList.size() + count == messages.size()) {
                    //向服务器报告已读状态
                    ChatHandler.reportReadStatuses(latestStoreIdMap, oldestStoreIdMap);

                    AppLog.warnTagged(TAG, "handleOfflineMessages has no insert data");
                } else {

                    AppLog.errorTagged(TAG, "handleOfflineMessages insertMessageList fail..");
                }
            }
        }
    }

    //--------------------------------------------------------------------------------------------

    /**
     * 通过 BaseMessage 解析出 CommonMessage
     *
     * @param baseMsg -- body -> MessageEntity
     */
    public M parseCommonMessage(BaseMessage baseMsg) {

        String TAG_PARSE = "parseCommonMessage";

        // A null message or empty body yields null, which filterMessage treats as a rejection.
        if (baseMsg == null) {

            AppLog.errorTagged(TAG, TAG_PARSE + " baseMsg empty! ");
            return null;
        }

        if (TextUtils.isEmpty(baseMsg.getBody())) {

            AppLog.errorTagged(TAG, TAG_PARSE + " msgId:" + baseMsg.getMessageId() + ", jsonBody empty! ");
            return null;
        }

        String jsonBody = baseMsg.getBody();

        // Transport fields are copied first, then the fields parsed from the JSON body are layered
        // on top.
        M message = newMessage(baseMsg);

        String myUid = String.valueOf(UserInfoUtils.getUid());

        //设置MessageEntity的type
        int msgType = message.getTypeCodeByName(MessageJsonParser.getItype(jsonBody));
        // msgType is resolved through the subclass's getTypeCodeByName and reused below to build
        // the message model.
        message.setType(msgType);

        //设置MessageEntity的content
        String content = MessageJsonParser.getMsgContent(jsonBody);
        message.setContent(content);

        //设置MessageEntity的发送人昵称
        String nickName = MessageJsonParser.getNickname(jsonBody);
        message.setSenderNick(nickName);

        message.setMinVersion(MessageJsonParser.getMinVersion(jsonBody));
        message.setMaxVersion(MessageJsonParser.getMaxVersion(jsonBody));
        message.setShowType(MessageJsonParser.getShowType(jsonBody));
        message.setExtraInfo(MessageJsonParser.getExtraMsg(jsonBody));
        message.setModel(MessageModelFactory.create(msgType, jsonBody));
        // Only messages with send status 1 are visible; notifySessionListUi takes the newest
        // visible message per session, so invisible ones never become a session's latest entry.
        message.setVisible(message.getSendStatus() == 1);

        //发送者为自己
        message.setFromMe(myUid.equals(baseMsg.getFrom()));

        //添加MessageEntity的已读状态
        message.setReadStatus(false);

        //设置MessageEntity的 sessionId
        if (baseMsg.isFromGroup()) {
            //如果是群聊
            message.setSessionId(NumberUtils.parseLong(baseMsg.getGroupId()));
            //设置会话类型为群聊
            message.setChatType(1);
        } else {

            String fromOrTo = myUid.equals(baseMsg.getFrom()) ? baseMsg.getTo() : baseMsg.getFrom();
            message.setSessionId(NumberUtils.parseLong(fromOrTo));
            //设置会话类型为普通聊天单聊
            message.setChatType(0);
        }

        return message;
    }

    /**
     * 插入消息到数据库
     */
    public List<M> insertMessages(List<M> messages) {

        // Returns the messages actually inserted; callers compare its size with the input and use
        // contains on it to find the ones that failed.
        return getMessageDao().insertMessages(messages);
    }

    /**
     * 查询消息是否存在
     */
    public boolean isMessageExist(M message) {

        // Existence is decided by msgId alone.
        return getMessageDao().exists(message.getMsgId());
    }

    //--------------------------------------------------------------------------------------------

    /**
     * 通知更新消息列表和会话列表，更新 ui
     */
    private void notifySessionListUi(final List<M> messages, Map<Long, List<M>> sessionMessages,
                                     Map<Long, Long> latestSingleChatStoreIdMap, Map<Long, Long> latestGroupAndOtherStoreIdMap) {

        // Sessions that can be shown now, plus two queues of sessions needing a remote name or
        // icon refresh.
        final List<S> sessionEntityList = new ArrayList<>();
        final List<S> privateRefreshList = new ArrayList<>();
        final List<S> groupRefreshList = new ArrayList<>();

        for (Map.Entry<Long, List<M>> entry : sessionMessages.entrySet()) {

            long sessionId = entry.getKey();
            List<M> list = entry.getValue();

            // A list can be empty after duplicates were removed from it; such sessions are
            // skipped.
            if (list == null || list.size() <= 0) {

                continue;
            }

            // Sorts by M's natural ordering; the backwards scan then picks the last visible
            // message as the session's latest entry.
            Collections.sort(list);
            M saveEntity = null;

            for (int i = list.size() - 1; i >= 0; i--) {

                if (list.get(i).isVisible()) {

                    saveEntity = list.get(i);
                    break;
                }
            }

            // A session whose batch has no visible message is neither created, counted nor shown.
            if (saveEntity == null) {

                continue;
            }

            AppLog.infoFormatted(TAG, "addMessage for last new MessageEntity of session :", entry.getKey());

            S s = createSession(saveEntity);

            if (s == null) {

                continue;
            }

            // 重新计算未读数：先扣除最后一条可见消息，再累计本批中的未读消息

            //原未读消息数
            int unreadCount = s.getUnreadCount();
            // Example: stored count 3, and the latest message is unread, from someone else, not
            // type 21 and with store status 0, so the count drops to 2. If the batch holds 2
            // messages of that kind, including the latest, the final count is 4.
            if (unreadCount > 0 && !saveEntity.isRead()
                    && !saveEntity.isFromMe()
                    && saveEntity.getType() != 21
                    && saveEntity.getStoreStatus() == 0) {
                unreadCount--;
            }
            if (unreadCount < 0) {
                unreadCount = 0;
            }
            for (M message : list) {

                int count = !message.isFromMe()
                        && !message.isRead()
                        && message.getType() != 21
                        && message.getStoreStatus() == 0 ? 1 : 0;
                unreadCount += count;
            }

            AppLog.infoTagged(TAG, "session: " + sessionId + ", unreadCount= " + unreadCount);

            s.setUnreadCount(unreadCount);

            // Sessions that already have both a name and an icon are saved and shown now; the rest
            // wait for a remote refresh that saves and notifies them later.
            if (!TextUtils.isEmpty(s.getName()) && !TextUtils.isEmpty(s.getIcon())) {

                sessionEntityList.add(s);
                saveSession(s);
                continue;
            }

            if (saveEntity.isSingleChat()) {
                groupRefreshList.add(s);
            } else {

                privateRefreshList.add(s);
            }
        }

        //更新消息列表
        if (messages.size() > 0 || sessionEntityList.size() > 0) {

            AppLog.infoTagged(TAG, "handleMessageListUpdateUi, showMsgList: " + messages.size());
            AppLog.infoTagged(TAG, "handleMessageListUpdateUi, sessionEntityList: " + sessionEntityList.size());

            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(new Runnable() {

                @Override
                public void run() {

                    BaseChannel client = WowManager.getChannel(getClientId());

                    AppLog.infoTagged(TAG, "handleMessageListUpdateUi, client: " + client);

                    // Each listener is called only when the channel exists, the listener is set
                    // and its list is non-empty.
                    if (client != null && client.getMessageListener() != null && messages.size() > 0) {

                        AppLog.infoTagged(TAG, "handleMessageListUpdateUi, showMsgList: " + messages.size());

                        client.getMessageListener().onMessages(messages);
                    }

                    if (client != null && client.getSessionListener() != null && sessionEntityList.size() > 0) {

                        AppLog.infoTagged(TAG, "handleMessageListUpdateUi, sessionEntityList: " + sessionEntityList.size());

                        client.getSessionListener().onSessionsUpdated(sessionEntityList);
                    }
                }
            });
        }

        //向服务器报告已读状态
        ChatHandler.reportReadStatuses(latestSingleChatStoreIdMap, latestGroupAndOtherStoreIdMap);

        // Remote refreshes start after read statuses are reported; their callbacks notify the
        // session listener again with the queued sessions.
        refreshGroupSession(groupRefreshList);
        refreshSingleSession(privateRefreshList);
    }

    /**
     * 创建 Session 对象
     */
    public S createSession(M message) {

        SessionDao<S> sessionDao = getSessionDao();

        // The session DAO builds or updates the session from this message; a null result makes
        // notifySessionListUi skip the session.
        return sessionDao.addMessage(message);
    }

    public void saveSession(S session) {

        SessionDao<S> sessionDao = getSessionDao();

        // Persists the session, including the unread count set by notifySessionListUi.
        sessionDao.update(session);
    }

    /**
     * 判断消息是否可以被显示到业务层
     *
     * @return 可以显示到业务层的消息，否则为 null
     */
    public M filterMessage(BaseMessage baseMsg) {

        String TAG_FILTER = "filterMessage";

        // The checks run on the raw body before parsing, so rejected messages never reach
        // parseCommonMessage.
        if (ChatHandler.isVersionMismatch(baseMsg.getBody())) {

            AppLog.warnTagged(TAG, TAG_FILTER + " invalid message");
            return null;
        }

        if (ChatHandler.isNonAndroidPlatform(baseMsg.getBody())) {

            AppLog.warnTagged(TAG, TAG_FILTER + " invalid platform");
            return null;
        }

        if (ChatHandler.isUserNotInList(baseMsg.getBody())) {

            AppLog.warnTagged(TAG, TAG_FILTER + " invalid receiver");
            return null;
        }

        M message = parseCommonMessage(baseMsg);

        if (message == null) {

            AppLog.warnTagged(TAG, TAG_FILTER + " parseCommonMessage failed");
            return null;
        }

        // The parsed message passes through ChatHandler.identity and is cast back to M unchecked.
        return (M) ChatHandler.identity(message);
    }

    /**
     * Must return the DAO whose lock guards inserts; a null DAO or lock makes both handle methods
     * return early.
     */
    public abstract MessageDao<M> getMessageDao();
}
