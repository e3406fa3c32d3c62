package com.iqiyi.datasource.model;

import android.support.annotation.Keep;

/** The answer to an assist or its undo: the user's assist state on the video (1: assisted). */
@Keep
public class AssistResult {
    public int state;
    public long astCount;
}
