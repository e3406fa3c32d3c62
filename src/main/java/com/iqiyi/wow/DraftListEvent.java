package com.iqiyi.wow;

import com.iqiyi.upload.entity.UserVideoDraftListWrapperEntity;

import org.greenrobot.eventbus.BaseEvent;

/**
 * Event carrying a draft list payload, with a separate success flag that defaults to false.
 */
public class DraftListEvent extends BaseEvent<UserVideoDraftListWrapperEntity>{

    public boolean success;

    /** The first page (a refresh) rather than a further one. */
    public boolean isRefresh;

}
