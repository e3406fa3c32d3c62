package com.iqiyi.passportsdkagent.client.share;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.news.sharelib.model.ShareContent;
import com.iqiyi.wow.LoginCallback;
import com.iqiyi.wow.ShareActivity;

import java.util.HashMap;

/**
 * Shares through the passport plugin; the plugin reports the outcome to the listener of the share
 * in progress.
 */
public class ShareAgent {

    static final ShareAgent INSTANCE = new ShareAgent();

    public static ShareAgent get() {
        return INSTANCE;
    }

    /**
     * Hands content to the share screen for platform ("Wechat", "WechatMoments", "QQ", "QZone",
     * "SinaWeibo"); bit 0 of extra asks for a mini-program card. The callback gets the outcome.
     */
    public void share(Context context, String platform, ShareContent content, byte extra, LoginCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("platformName", platform);
        bundle.putString("title", content.title);
        bundle.putString("content", content.description);
        bundle.putString("url", content.webpageUrl);
        bundle.putString("imagePath", content.imageUrl);
        bundle.putString("sharePath", content.path);
        bundle.putInt("shareType", content.getShareType());
        bundle.putInt("miniProgramType", content.miniProgramType);
        bundle.putByteArray("imageData", content.thumbData);
        bundle.putByte("extra", extra);
        bundle.putString("newsId", content.userName);
        ShareActivity.start(context, bundle, callback);
    }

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
