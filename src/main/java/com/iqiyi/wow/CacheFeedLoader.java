/*
 * Overrides the network check of the inherited refresh scheduler so it reports a connection every
 * time; FeedFragment uses it as its refresh helper.
 */
package com.iqiyi.wow;

import android.content.Context;

public class CacheFeedLoader extends RefreshScheduler{
    public CacheFeedLoader(Context context, RefreshCallback callback) {
        super(context, callback);
    }

    @Override
    public boolean isNetworkConnected() {
        // 忽略网络状态，始终尝试拉取数据
        return true;
    }
}
