/*
 * Sends text, image, webpage or mini-program messages to WeChat through the IWXAPI built in the
 * constructor. share keeps the callback in a soft reference and the scene in a static field, then
 * routes by the content's type; each path builds a WXMediaMessage, wraps it in a
 * SendMessageToWX.Req with a fresh transaction name and sends it. A scene of 2 turns text, image
 * or webpage content into a mini-program message. onRespCode later maps WeChat's result code onto
 * the stored callback, naming the platform from the static scene.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.iqiyi.news.sharelib.model.ShareContent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.SoftReference;

/**
 * 微信分享
 */
public class WechatShare implements SharePlatform {

    Context context;
    String appId;
    IWXAPI wxApi;
    /**
     * Soft reference, so the callback may be collected before WeChat answers, and onRespCode then
     * reports nothing.
     */
    SoftReference<LoginCallback> callbackRef;
    /**
     * Static because platformName is static; it holds the scene of the latest share from any
     * instance and starts at 1.
     */
    static int sceneType = 1;

    /**
     * Builds a throwaway api to check both that WeChat is installed and that its supported API
     * level reaches the SDK minimum; any exception counts as unavailable.
     */
    public static boolean isAppAvailable(Context context) {
        try {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, ShareConfig.getInstance().getWechatAppId(), true);
            return wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT;
        } catch (Exception e) {
        }
        return false;
    }

    public WechatShare(Context context) {
        this.context = context;
        appId = ShareConfig.getInstance().getWechatAppId();
        if (!TextUtils.isEmpty(appId)) {
            initApi(context);
        }
    }

    /**
     * The app id is registered only when WeChat is installed; otherwise a toast shows and wxApi
     * stays set but unregistered.
     */
    void initApi(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
        } else {
            // 将该app注册到微信
            wxApi.registerApp(appId);
        }
    }

    /**
     * Every branch is skipped when no callback was stored or it has been collected; an unlisted
     * code such as 5 gives a Throwable whose message is "5".
     */
    public void onRespCode(int errCode) {
        if (errCode == 0) {//"确定"或正常返回
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onSuccess(platformName(), null);
            }
        } else if (errCode == -2) {//用户取消
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onCancel();
            }
        } else {
            //错误处理
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onError(new Throwable(String.valueOf(errCode)));
            }
        }
    }

    @Override
    public void share(ShareContent shareContent, int sharePlatform, LoginCallback callback) {
        callbackRef = new SoftReference<>(callback);
        sceneType = sharePlatform;
        // Types 1, 2 and 3 go to text, image and webpage sharing; any other type sends nothing and
        // the callback is never answered.
        switch (shareContent.getShareType()) {
            case 1:
                shareText(sharePlatform, shareContent);
                break;
            case 2:
                shareImage(sharePlatform, shareContent);
                break;
            case 3:
                shareWebpage(sharePlatform, shareContent);
                break;
            default:
                break;
        }
    }

    /**
     * Decodes the image for a thumbnail and, when the image object has no path, uses the decoded
     * bitmap as the image data. If decoding returns null the request still goes out without a
     * thumbnail. Unlike sendReq, this calls wxApi directly, and any throwable is only printed.
     */
    void sendImageMessage(String imagePath, SendMessageToWX.Req req) {
        try {
            Bitmap thumbBitmap = BitmapUtils.decodeBitmap(imagePath);
            if (thumbBitmap != null) {
                if (req.message.mediaObject instanceof WXImageObject
                        && TextUtils.isEmpty(((WXImageObject) req.message.mediaObject).imagePath)) {
                    req.message.mediaObject = new WXImageObject(thumbBitmap);
                }
                // Center-crops to 116 by 116 before PNG encoding so thumbData stays small.
                Bitmap bm = BitmapUtils.centerCrop(thumbBitmap, 116, 116);
                byte[] bitmapContent2Bytes = BitmapUtils.toPngBytes(bm);
                req.message.thumbData = bitmapContent2Bytes;
            }
            wxApi.sendReq(req);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    void shareWebpage(int sharePlatform, ShareContent shareContent) {
        if (sharePlatform == 2) {
            shareMiniProgram(shareContent);
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareContent.webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareContent.title;
        msg.description = shareContent.description;
        // The thumbnail comes ready-made with the content; no bitmap is decoded on the webpage
        // path.
        msg.thumbData = shareContent.thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request gets a fresh transaction name built from a type prefix.
        req.transaction = BitmapUtils.uniqueName("webpage");
        req.message = msg;
        // The scene passes straight through; platformName later reports 1 as WechatMoments and
        // other values as Wechat.
        req.scene = sharePlatform;
        sendReq(req);
    }

    /**
     * Does nothing when wxApi is null, which it is when no app id is configured.
     */
    void sendReq(SendMessageToWX.Req req) {
        if (wxApi != null) {
            wxApi.sendReq(req);
        }
    }

    /**
     * Reads the static scene, so after a share with scene 0 or 2 it answers Wechat, and after
     * scene 1 WechatMoments.
     */
    static String platformName() {
        return sceneType == 1 ? "WechatMoments" : "Wechat";
    }

    void shareText(int sharePlatform, ShareContent shareContent) {
        if (sharePlatform == 2) {
            shareMiniProgram(shareContent);
            return;
        }
        String text = shareContent.description;
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // 发送文本类型的消息时，title字段不起作用
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = BitmapUtils.uniqueName("textshare");
        req.message = msg;
        req.scene = sharePlatform;
        sendReq(req);
    }

    void shareImage(int shareType, ShareContent shareContent) {
        if (shareType == 2) {
            shareMiniProgram(shareContent);
            return;
        }
        WXImageObject imgObj = new WXImageObject();
        // Only a non-http value becomes the image path; a link leaves the path empty, so
        // sendImageMessage replaces the object with a decoded bitmap when decoding succeeds.
        if (!TextUtils.isEmpty(shareContent.webpageUrl) && !shareContent.webpageUrl.startsWith("http")) {
            imgObj.imagePath = shareContent.webpageUrl;
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = BitmapUtils.uniqueName("imgshareappdata");
        req.message = msg;
        req.scene = shareType;
        // The same webpageUrl field is passed for decoding whether it holds a local path or a
        // link.
        sendImageMessage(shareContent.webpageUrl, req);
    }

    /**
     * The scene is fixed at 0 whatever the caller asked, and no thumbnail is generated here, so
     * thumbData must arrive with the content.
     */
    void shareMiniProgram(ShareContent shareContent) {
        WXMiniProgramObject object = new WXMiniProgramObject();
        object.webpageUrl = shareContent.webpageUrl; // 兼容低版本的网页链接
        object.miniprogramType = shareContent.miniProgramType;// 正式版:0，测试版:1，体验版:2
        object.userName = "YOUR_MINI_PROGRAM_USER_NAME";     // 小程序原始id
        object.path = shareContent.path;            //小程序页面路径；
        WXMediaMessage msg = new WXMediaMessage(object);
        msg.title = shareContent.title;                    // 小程序消息title
        msg.description = shareContent.description;               // 小程序消息desc
        msg.thumbData = shareContent.thumbData;                      // 小程序消息封面图片，小于128k

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = BitmapUtils.uniqueName("miniProgram");
        req.message = msg;
        req.scene = 0; // 目前只支持会话
        sendReq(req);
    }

}
