/*
 * Receives batches of IM messages, parses each one's content into an IMMessage on an RxJava io
 * thread, stores them through MessageStore and refreshes the unread counts. A message whose jump
 * link carries a popViewType query parameter is also posted as an IMMessageEvent.
 */
package com.iqiyi.wow;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.iqiyi.x_imsdk.core.entity.common.CommonMessageEntity;

import datasource.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageReceiver implements MessageListener<CommonMessageEntity> {
    final String tag = MessageReceiver.class.getSimpleName();

    @Override
    public void onMessage(CommonMessageEntity messageEntity) {

    }

    @Override
    public void onMessages(List<CommonMessageEntity> messages) {
        // The list is handed to an Observable chain. Parsing, saving and the read-state post all run in
        // the Consumer callback.
        Observable.just(messages).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<List<CommonMessageEntity>>() {
            @Override
            public void accept(List<CommonMessageEntity> messages) throws Exception {
                LevelLogger.log(tag,  "onMessageReceive " + messages);
                List<MessageEntity> entities = new ArrayList<>();
                for (CommonMessageEntity msg : messages) {
                    // Content that fails to parse gives null and that message is dropped; the
                    // transport message id replaces any msgId the parsed content had.
                    IMMessage message = JsonUtils.parseObject(msg.getContent(), IMMessage.class);
                    if (message != null) {
                        message.msgId = msg.getMessageId();
                        entities.add(message);
                        handleJumpMessage(message);
                    }
                }
                // saveMessages and postReadState each queue work on BoxStoreManager's async
                // runner; this callback returns without waiting for either.
                MessageStore.getInstance().saveMessages(entities);
                MessageStore.getInstance().postReadState();
            }
        });
    }

    /**
     * An exception while reading the intent, its data URI or the parameter, such as a null along
     * that chain, is printed and no event is posted.
     */
    private void handleJumpMessage(IMMessage message) {
        if (message == null) {
            return;
        }
        try {
            String jumpPopViewType = message._getJumpIntent().getData().getQueryParameter("popViewType");
            if (!TextUtils.isEmpty(jumpPopViewType)) {
                EventBusHelper.post(new IMMessageEvent(message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
