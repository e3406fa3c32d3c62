/*
 * Forwards single messages and batches to a delegate listener. For a batch it then reloads each
 * message's session through the channel. When the delegate is null it does nothing at all, and
 * batches also skip the session reload.
 */
package com.iqiyi.wow;

import com.iqiyi.x_imsdk.core.entity.common.CommonMessageEntity;

import java.util.List;

public class ImMessageListener implements MessageListener<CommonMessageEntity> {

    MessageListener delegate;
    BaseChannel client;

    public ImMessageListener(BaseChannel client, MessageListener listener){
        this.delegate = listener;
        this.client = client;
    }

    @Override
    public void onMessage(CommonMessageEntity commonMessageEntity) {
        if(delegate != null){
            delegate.onMessage(commonMessageEntity);
        }

    }

    @Override
    public void onMessages(List<CommonMessageEntity> list) {
        // The delegate sees the batch before the sessions reload.
        if(delegate != null){
            delegate.onMessages(list);
            try {
                // One exception stops the reload for the rest of the list, is printed, and does
                // not reach the caller.
                for(CommonMessageEntity entity: list){
                    client.getSessionProvider().loadSessions(entity.getSessionId(), entity.getChatType());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
