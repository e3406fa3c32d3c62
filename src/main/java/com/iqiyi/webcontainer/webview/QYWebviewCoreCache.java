package com.iqiyi.webcontainer.webview;

import android.content.Context;

/** Hands each web panel its web view, built on the panel's context. */
public class QYWebviewCoreCache {
    private static final QYWebviewCoreCache INSTANCE = new QYWebviewCoreCache();

    public static QYWebviewCoreCache shareIntance() {
        return INSTANCE;
    }

    public QYWebviewCore obtain(Context context) {
        return new QYWebviewCore(context);
    }
}
