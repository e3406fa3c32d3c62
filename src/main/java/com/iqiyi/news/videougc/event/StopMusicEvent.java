package com.iqiyi.news.videougc.event;

import android.support.annotation.Keep;

/**
 * The music preview stops: the player pauses and the lists clear their playing item.
 */
@Keep
public class StopMusicEvent {
}
