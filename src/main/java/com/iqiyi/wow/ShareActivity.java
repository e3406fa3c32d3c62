/*
 * Relays a share request to QQ, QZone, Weibo or WeChat from inside a short-lived activity. start
 * stores the caller's callback statically and launches the activity with the request bundle.
 * onCreate checks the platform name and whether its app is installed, then reads the fields, and
 * dispatchShareType picks image or webpage sharing, which builds the matching platform handler.
 * Results return through the handler with shareCallback, through the Weibo callbacks here, or
 * through finishShare, which passes a WeChat code to the static wechatShare and closes the live
 * instance held in activityRef. The activity also closes on any touch, on stop for WeChat, and
 * after an activity result.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.news.sharelib.model.ShareContentImage;
import com.iqiyi.news.sharelib.model.ShareContentMiniProgram;
import com.iqiyi.news.sharelib.model.ShareContentWebpage;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.lang.ref.SoftReference;

/**
 * 代理分享
 */
public class ShareActivity extends FragmentActivity implements WbShareCallback {

    /**
     * Bit in the extra byte that turns on mini-program sharing; for example extra 3 has it set,
     * extra 2 does not.
     */
    public static final byte FLAG_BIT = 0x1;
    String title;
    String content;
    String url;
    String imagePath;
    String sharePath;
    byte[] imageData;
    int shareType;
    String platform;
    int miniProgramType;
    String newsId;
    byte extra;
    //是否使用小程序
    boolean useMiniProgram = false;
    /**
     * Static, so it is shared by every instance and by start and setCallback; a later start
     * replaces the callback of a share still in progress.
     */
    static LoginCallback shareCallback;
    static WechatShare wechatShare;// 保留引用以便接收微信回调
    /**
     * Points at the most recently created instance; onDestroy clears it, and finishShare only
     * finishes an instance that is not already finishing.
     */
    static SoftReference<Activity> activityRef;

    /**
     * Kept for QQ and Weibo shares so onNewIntent can reach the Weibo handler when its result
     * intent arrives.
     */
    SharePlatform shareHandler;

    public static void start(Context context, Bundle bundle, LoginCallback callback) {
        shareCallback = callback;
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtras(bundle);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void setCallback(LoginCallback callback) {
        shareCallback = callback;
    }

    /**
     * Entry point for WeChat's share result: forwards errCode to the WechatShare kept from the
     * last share, then finishes the activity if it is still alive. Any exception is printed, not
     * thrown.
     */
    public static void finishShare(int errCode) {
        try {
            wechatShare.onRespCode(errCode);
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The second argument selects the target: for QQ, 0 is a friend share and 1 is QZone; for
     * WeChat, 0 is a chat, 1 Moments and 2 a mini program.
     */
    void shareWebpage() {
        if (TextUtils.equals(platform, "QQ")) {
            shareHandler = new QqShare(ShareActivity.this);
            shareHandler.share(new ShareContentWebpage(title, content, url, imagePath, imageData),
                    0, shareCallback);
        } else if (TextUtils.equals(platform, "QZone")) {
            shareHandler = new QqShare(ShareActivity.this);
            shareHandler.share(new ShareContentWebpage(title, content, url, imagePath, imageData),
                    1, shareCallback);
            return;
        } else if (TextUtils.equals(platform, "SinaWeibo")) {
            if (TextUtils.isEmpty(content)) {
                // 内容为空时使用标题
                content = title;
            }
            // Weibo gets a null callback because its result comes back as a new intent into this
            // activity's WbShareCallback methods.
            shareHandler = new WeiboShareHelper(ShareActivity.this);
            shareHandler.share(new ShareContentWebpage(title, content, url, imagePath, imageData),
                    0, null);
        } else if (TextUtils.equals(platform, "Wechat")) {
            wechatShare = new WechatShare(ShareActivity.this);
            // With the mini-program flag set, a chat share becomes a mini-program card on scene 2;
            // WechatMoments ignores the flag.
            if (useMiniProgram) {
                wechatShare.share(new ShareContentMiniProgram(title, content, url, imagePath, imageData, newsId,
                                sharePath, miniProgramType),
                        2, shareCallback);
                return;
            }
            wechatShare.share(new ShareContentWebpage(title, content, url, imagePath, imageData),
                    0, shareCallback);
        } else if (TextUtils.equals(platform, "WechatMoments")) {
            wechatShare = new WechatShare(ShareActivity.this);
            wechatShare.share(new ShareContentWebpage(title, content, url, imagePath, imageData),
                    1, shareCallback);
        }
    }

    /**
     * QQ and Weibo take the image from url and WeChat from imagePath; onCreate has already filled
     * an empty url from imagePath.
     */
    void shareImage() {
        if (TextUtils.equals(platform, "QQ")) {
            shareHandler = new QqShare(ShareActivity.this);
            shareHandler.share(new ShareContentImage(url),
                    0, shareCallback);
        } else if (TextUtils.equals(platform, "QZone")) {
            shareHandler = new QqShare(ShareActivity.this);
            shareHandler.share(new ShareContentImage(url),
                    1, shareCallback);
        } else if (TextUtils.equals(platform, "SinaWeibo")) {
            // Weibo text always carries the fixed tag as a prefix: empty content becomes the tag
            // alone, otherwise the tag is prepended to the content.
            if (TextUtils.isEmpty(content)) {
                content = "#纳逗#";
            } else {
                content = "#纳逗#" + content;
            }
            shareHandler = new WeiboShareHelper(ShareActivity.this);
            ShareContentImage image = new ShareContentImage(url);
            image.description = content;
            shareHandler.share(image, 0, null);
        } else if (TextUtils.equals(platform, "Wechat")) {
            wechatShare = new WechatShare(ShareActivity.this);
            // Value 2 makes WechatShare.shareImage route to shareMiniProgram, so the flag turns
            // the image into a mini-program card.
            wechatShare.share(new ShareContentImage(imagePath), useMiniProgram ? 2
                    : 0, shareCallback);
        } else if (TextUtils.equals(platform, "WechatMoments")) {
            wechatShare = new WechatShare(ShareActivity.this);
            wechatShare.share(new ShareContentImage(imagePath), 1, shareCallback);
        }
    }

    /**
     * Only type 2 shares an image; every other value, including the default 3 from onCreate,
     * shares a webpage.
     */
    void dispatchShareType(int shareType) {
        switch (shareType) {
            case 2:
                shareImage();
                break;
            default:
                shareWebpage();
                break;
        }
    }

    /**
     * Unknown platform names count as available; the share methods then match no branch and send
     * nothing.
     */
    boolean isPlatformAvailable(String platformName) {
        if ("SinaWeibo".equals(platformName)) {
            return WeiboShareHelper.isWeiboInstalled(this);
        } else if ("Wechat".equals(platformName) || "WechatMoments".equals(platformName)) {
            return WechatShare.isAppAvailable(this);
        } else if ("QQ".equals(platformName) || "QZone".equals(platformName)) {
            return QqShare.isQqInstalled(this);
        }
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo hands its share result back as a new intent; doResultIntent receives it with this
        // activity as the WbShareCallback.
        if (shareHandler instanceof WeiboShareHelper && ((WeiboShareHelper) shareHandler).shareHandler != null) {
            ((WeiboShareHelper) shareHandler).shareHandler.doResultIntent(intent, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request or result code, a returning activity result ends the proxy; the
        // result data is not read here.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Weibo is set up on every create, whichever platform was requested.
        ShareConfig.getInstance().initWeibo(this);
        activityRef = new SoftReference<Activity>(this);
        // Each early exit reports an error to the callback when one is set, then finishes without
        // sharing.
        if (getIntent() == null || getIntent().getExtras() == null) {
            if (shareCallback != null) {
                shareCallback.onError(new Throwable("param error!"));
            }
            finish();
            return;
        }
        Bundle bundle = getIntent().getExtras();
        platform = bundle.getString("platformName");
        if (TextUtils.isEmpty(platform)) {
            if (shareCallback != null) {
                shareCallback.onError(new Throwable("param error!"));
            }
            finish();
            return;
        }
        if (!isPlatformAvailable(platform)) {
            if (shareCallback != null) {
                shareCallback.onError(new Throwable("未安装,无法分享"));
            }
            finish();
            return;
        }
        title = bundle.getString("title");
        content = bundle.getString("content");
        url = bundle.getString("url");
        imagePath = bundle.getString("imagePath");
        sharePath = bundle.getString("sharePath");
        // A missing shareType defaults to 3, which dispatchShareType treats as a webpage share.
        shareType = bundle.getInt("shareType", 3);
        miniProgramType = bundle.getInt("miniProgramType", 0);
        imageData = bundle.getByteArray("imageData");
        // A missing extra reads as 0, leaving the mini-program flag off.
        extra = bundle.getByte("extra");
        newsId = bundle.getString("newsId");
        useMiniProgram = (extra & FLAG_BIT) > 0;
        // An empty url falls back to imagePath, so QQ and Weibo image shares that pass only
        // imagePath still have a source.
        if (TextUtils.isEmpty(url)) {
            url = imagePath;
        }
        dispatchShareType(shareType);
        // Any touch on the window closes the proxy; returning false leaves the touch unconsumed.
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // WeChat results arrive through finishShare rather than this activity, so the proxy closes
        // once WeChat covers it.
        if (TextUtils.equals(platform, "Wechat") || TextUtils.equals(platform, "WechatMoments")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference lets finishShare see that no live instance remains.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * A Weibo share success carries no user data, so the callback gets the platform name and null.
     */
    @Override
    public void onWbShareSuccess() {
        if (shareCallback != null) {
            shareCallback.onSuccess("SinaWeibo", null);
        }
        finish();
    }

    @Override
    public void onWbShareCancel() {
        if (shareCallback != null) {
            shareCallback.onCancel();
        }
        finish();
    }

    @Override
    public void onWbShareFail() {
        if (shareCallback != null) {
            // The Weibo failure callback carries no detail, so the error passed on has no message.
            shareCallback.onError(new Throwable());
        }
        finish();
    }

}
