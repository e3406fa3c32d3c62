package com.velreren.video.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.wow.BaseLoginActivity;
import com.iqiyi.wow.ShareActivity;
import com.iqiyi.wow.ShareConfig;
import com.iqiyi.wow.WechatLogin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The page WeChat opens with its answer to a sign-in or a share: a sign-in answer goes to the
 * waiting WechatLogin callback, a share answer to ShareActivity; then the page closes.
 */
public class WXEntryActivity extends BaseLoginActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleWechatIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleWechatIntent(intent);
    }

    void handleWechatIntent(Intent intent) {
        // An intent that is no WeChat answer leaves nothing to wait for.
        if (!WXAPIFactory.createWXAPI(this, ShareConfig.getInstance().getWechatAppId(), true).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WechatLogin.onAuthResp(resp.errCode, ((SendAuth.Resp) resp).code);
        } else {
            ShareActivity.finishShare(resp.errCode);
        }
        finish();
    }
}
