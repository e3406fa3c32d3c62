/*
 * Immutable holder that passes one CommunityEntity along as an event object.
 */
package com.iqiyi.news.videougc.event;

import android.support.annotation.Keep;

import venus.CommunityEntity;

@Keep
public class UseCircleEvent {

    public final CommunityEntity entity;

    public UseCircleEvent(CommunityEntity entity) {
        this.entity = entity;
    }
}
