package com.iqiyi.news.videougc.event;

import android.support.annotation.Keep;

import venus.MusicEntity;

/**
 * The user picked this music for the recording.
 */
@Keep
public class UseMusicEvent {

    public final MusicEntity entity;

    public UseMusicEvent(MusicEntity entity) {
        this.entity = entity;
    }
}
