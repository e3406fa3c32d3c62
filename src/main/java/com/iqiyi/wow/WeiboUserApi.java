/*
 * Requests Weibo user data. fetchUser sends a GET with the app key and uid to the first endpoint,
 * and the base class adds the access token before sending.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.util.SparseArray;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public class WeiboUserApi extends BaseWeiboApi {

    /**
     * Endpoints keyed by small int indexes; fetchUser uses only index 0.
     */
    static final SparseArray<String> URLS;

    static {
        URLS = new SparseArray<>();
        URLS.put(0, "https://api.weibo.com/2/users/show.json");
        URLS.put(1, "https://api.weibo.com/2/users/domain_show.json");
        URLS.put(2, "https://api.weibo.com/2/users/counts.json");
    }

    public WeiboUserApi(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    public void fetchUser(long uid, RequestListener listener) {
        WeiboParameters parameters = new WeiboParameters(appKey);
        parameters.put("uid", uid);

        request(URLS.get(0), parameters, "GET", listener);
    }
}
