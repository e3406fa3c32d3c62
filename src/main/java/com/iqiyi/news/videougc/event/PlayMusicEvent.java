package com.iqiyi.news.videougc.event;

import android.support.annotation.Keep;

import com.iqiyi.downloadgo.GoEvent;

/**
 * A music download finished and its preview started; the lists mark the item it belongs to.
 */
@Keep
public class PlayMusicEvent {

    public final GoEvent event;

    public PlayMusicEvent(GoEvent event) {
        this.event = event;
    }
}
