package com.iqiyi.pushcore;

import android.content.Context;

import com.iqiyi.pushcore.util.ContextHolder;
import com.iqiyi.pushservice.BasicPushParam;

/**
 * The IM push client of this process.
 */
public enum PushClient {
    INSTANCE;

    public void init(Context context, BasicPushParam param) {
        ContextHolder.init(context);
    }
}
