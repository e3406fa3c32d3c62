package com.iqiyi.datasource.event;

import com.iqiyi.lib.network.base.entity.BaseResponse;

import venus.xproject.FeedDeleteEntity;

/**
 * The answer to deleting one of the user's videos.
 */
public class FeedDeleteEvent {
    public BaseResponse<FeedDeleteEntity> data;
}
