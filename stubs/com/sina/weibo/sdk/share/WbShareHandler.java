// Stand-in for the Weibo SDK (com.sina.weibo.sdk, the old 4.x API), which no registry here serves in the
// version the code calls. There is no Weibo client or service on this machine: authorisation and
// sharing report failure through the caller's own listener.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return true;
    }

    /** With no Weibo client the message goes nowhere. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    }

    /** No client took the message, so any returned intent reports a failed share. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        callback.onWbShareFail();
    }
}
