/*
 * Shares content to Weibo through the SDK's WbShareHandler, which is registered on construction.
 * share first checks that the Weibo app is installed, then picks by share type: 1 sends text, 2
 * sends text and an image, and 3 sends text, an image and a webpage card; other types do nothing.
 * The build methods turn ShareContent fields into SDK message objects and prefer ready thumbnail
 * bytes over decoding an image file.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.iqiyi.news.sharelib.model.ShareContent;
import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.WbAppInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import java.lang.ref.SoftReference;

public class WeiboShareHelper implements SharePlatform {
    /**
     * A soft reference, so this helper alone does not keep the activity reachable.
     */
    private SoftReference<Activity> activityRef;
    public WbShareHandler shareHandler;

    public WeiboShareHelper(Activity activity) {
        activityRef = new SoftReference<>(activity);
        shareHandler = new WbShareHandler(activity);
        shareHandler.registerApp();
    }


    public static boolean isWeiboInstalled(Context context) {
        WbAppInfo wbAppInfo = WeiboAppManager.getInstance(context).getWbAppInfo();
        // Weibo counts as installed when app info is present and passes the SDK's isLegal check.
        return wbAppInfo != null && wbAppInfo.isLegal();
    }



    /**
     * 创建文本消息对象。
     *
     * @return 文字分享Model
     */
    TextObject buildTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;

        return textObject;
    }



    void shareText(ShareContent shareContent) {

        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = buildTextObject(shareContent.description);
        shareHandler.shareMessage(message, true);

    }


    @Override
    public void share(ShareContent shareContent, int shareToPlatform, LoginCallback callback) {
        if (shareHandler == null) {
            return;
        }
        // The install check runs only while the activity is still reachable. When Weibo is
        // missing, the callback gets an error and the activity is finished.
        if (activityRef != null && activityRef.get() != null
            && !isWeiboInstalled(activityRef.get())) {
            callback.onError(new Throwable("未安装微博"));
            activityRef.get().finish();
            return;
        }
        switch (shareContent.getShareType()) {
            case 1:
                shareText(shareContent);
                break;
            case 2:
                shareTextImage(shareContent);
                break;
            case 3:
                shareTextImageWebpage(shareContent);
                break;
            default:
                break;
        }

    }

    /**
     * 　分享文本，图片，webpage
     *
     * @param shareContent 　创建消息的参数
     */

    void shareTextImageWebpage(ShareContent shareContent) {

        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = buildTextObject(shareContent.description);
        message.imageObject = buildImageObject(shareContent);
        message.mediaObject = buildWebpageObject(shareContent);
        shareHandler.shareMessage(message, true);

    }

    void shareTextImage(ShareContent shareContent) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        // Text is attached only when the description is non-empty, but the image object is always
        // attached, even if no source filled it.
        if (!TextUtils.isEmpty(shareContent.description)) {
            message.textObject = buildTextObject(shareContent.description);
        }
        message.imageObject = buildImageObject(shareContent);
        shareHandler.shareMessage(message, true);
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    ImageObject buildImageObject(ShareContent shareContent) {
        ImageObject imageObject = new ImageObject();

        // Image sources are tried in this order: raw thumbData, then the file at imageUrl decoded
        // to a bitmap, then webpageUrl used as a local path when it does not start with "http". If
        // none applies, an empty ImageObject is returned.
        if (shareContent.thumbData != null) {
            imageObject.imageData = shareContent.thumbData;
        } else if (shareContent.imageUrl != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(shareContent.imageUrl);
            imageObject.setImageObject(bitmap);
        } else if (shareContent.webpageUrl != null && !shareContent.webpageUrl.startsWith("http")) {
//            本地图片
            imageObject.imagePath = shareContent.webpageUrl;
        }

        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    WebpageObject buildWebpageObject(ShareContent shareContent) {
        WebpageObject mediaObject = new WebpageObject();

        // A fresh GUID identifies each webpage object.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareContent.title;
        mediaObject.description = shareContent.description;



        // The thumbnail comes from thumbData, or else from imageUrl decoded within 150 by 150
        // bounds; if neither is set, no thumbnail is added.
        if (shareContent.thumbData != null) {
            mediaObject.thumbData = shareContent.thumbData;
        } else if (shareContent.imageUrl != null) {
            Bitmap bitmap = BitmapUtils.decodeScaled(shareContent.imageUrl,
                    150, 150, true);
            mediaObject.setThumbImage(bitmap);
        }

        // The webpage URL becomes the click target, and the description doubles as the default
        // text.
        mediaObject.actionUrl = shareContent.webpageUrl;
        mediaObject.defaultText = shareContent.description;

        return mediaObject;

    }
}
