/*
 * Event carrying a user video list wrapper plus a success flag.
 */
package com.iqiyi.wow;

import com.iqiyi.upload.entity.UserVideoListWrapperEntity;

import org.greenrobot.eventbus.BaseEvent;

public class VideoListEvent extends BaseEvent<UserVideoListWrapperEntity>{
    public boolean success;
}
