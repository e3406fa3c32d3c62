package com.iqiyi.datasource.model;

import android.support.annotation.Keep;

/** The assist state shown on a video: the user's state (1: assisted) and the video's count. */
@Keep
public class AssistDisplayInfo {
    public int state;
    public long astCount;
}
