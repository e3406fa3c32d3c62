/*
 * Starts WeChat OAuth login and hands the answer to the caller. The constructor builds the shared
 * IWXAPI and registers the app id; login sends an auth request and parks the callback in a static
 * field until WeChat's entry page calls onAuthResp.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录
 */
public class WechatLogin implements LoginPlatform {
    //登陆回调对象由这里持有
    static LoginCallback callback;
    /**
     * Read from ShareConfig for each instance; an empty id skips creating wxApi.
     */
    String appId = ShareConfig.getInstance().getWechatAppId();
    /**
     * Static, so each new instance with an app id replaces the api that every later login call
     * uses.
     */
    static IWXAPI wxApi;

    public WechatLogin(Context context) {
        if (!TextUtils.isEmpty(appId)) {
            wxApi = WXAPIFactory.createWXAPI(context, appId, true);
            if (!wxApi.isWXAppInstalled()) {
                Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
            } else {
                // 将该app注册到微信
                wxApi.registerApp(appId);
            }
        }
    }

    @Override
    public void login(LoginCallback loginCallback) {
        if (wxApi != null) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "lls_engzo_wechat_login";
            wxApi.sendReq(req);
            // The callback is stored only after the request is sent and replaces any one still
            // waiting; with no wxApi, login does nothing and the callback is never answered.
            callback = loginCallback;
        }
    }

    /**
     * WeChat's answer to the request, from its entry page: 0 hands the code on as the token, -2 is
     * a cancel and any other code an error. The waiting callback is answered once.
     */
    public static void onAuthResp(int errCode, String code) {
        LoginCallback waiting = callback;
        callback = null;
        if (waiting == null) {
            return;
        }
        if (errCode == 0) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("token", code);
            waiting.onSuccess("wechat", result);
        } else if (errCode == -2) {
            waiting.onCancel();
        } else {
            waiting.onError(new Throwable(String.valueOf(errCode)));
        }
    }
}
