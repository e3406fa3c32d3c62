/*
 * Binds the generic client helper to CommonSessionEntity and CommonMessageEntity. Each helper
 * instance owns one session DAO and one message DAO, created with the instance and returned by the
 * getters.
 */
package com.iqiyi.wow;

import com.iqiyi.x_imsdk.core.entity.common.CommonMessageEntity;
import com.iqiyi.x_imsdk.core.entity.common.CommonSessionEntity;

public class CommonClientHelper extends BaseClientHelper<CommonSessionEntity, CommonMessageEntity> {

    private CommonSessionDao sessionDao = new CommonSessionDao();
    private CommonMessageDao messageDao = new CommonMessageDao();

    @Override
    public SessionDao<CommonSessionEntity> getSessionDao() {

        return sessionDao;
    }

    @Override
    public MessageDao<CommonMessageEntity> getMessageDao() {

        return messageDao;
    }

    @Override
    public CommonMessageEntity newMessage() {

        // Delegates to newCommonMessage, which returns an empty entity for the base class to fill.
        return newCommonMessage();
    }

    public CommonMessageEntity newCommonMessage() {

        return new CommonMessageEntity();
    }
}
