package com.iqiyi.passportsdkagent.client.share;

import java.util.HashMap;

/**
 * Shares through the passport plugin; the plugin reports the outcome to the listener of the share
 * in progress.
 */
public class ShareAgent {

    /** Told how a share ended, by the platform it went to. */
    public interface PlatformActionListener {
        void onComplete(String platform, HashMap<String, Object> result);

        void onCancel();

        void onError(Throwable error);
    }

    private static PlatformActionListener platformActionListener;

    public static PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }
}
