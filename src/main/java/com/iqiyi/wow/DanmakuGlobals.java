package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.App;

/**
 * What the danmaku drawing shares across the app: the application, for its resources.
 */
public class DanmakuGlobals {
    public static Context appContext = App.get();
}
