/*
 * Lazily created holder for the WeChat, Weibo and QQ app identifiers and the Weibo redirect URL,
 * plus one call that registers the Weibo SDK. QqLogin and QqShare read the QQ id from it.
 */
package com.iqiyi.wow;

import android.content.Context;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

public class ShareConfig {
    static ShareConfig instance;
    String wechatAppId = "YOUR_WECHAT_APP_ID";
    String weiboAppKey = "YOUR_WEIBO_APP_KEY";
    String qqAppId = "YOUR_QQ_APP_ID";
    String weiboRedirectUrl = "https://api.weibo.com/oauth2/default.html";

    ShareConfig() {
    }

    public static ShareConfig getInstance() {
        if (instance == null) {
            instance = new ShareConfig();
        }

        return instance;
    }

    /**
     * Passes the app key, the redirect URL and a comma-separated permission scope list to
     * WbSdk.install; any exception is printed and swallowed.
     */
    public void initWeibo(Context context) {
        try {
            WbSdk.install(context, new AuthInfo(context, weiboAppKey, weiboRedirectUrl, "email,"
                    + "direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,"
                    + "statuses_to_me_read,follow_app_official_microblog," + "invitation_write"));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public String getWeiboAppKey() {
        return weiboAppKey;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getWeiboRedirectUrl() {
        return weiboRedirectUrl;
    }
}
