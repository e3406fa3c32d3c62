/*
 * An Activity that takes share parameters from its launching Intent and checks that the target app
 * is installed. It then hands a webpage, Wechat mini-program or image share to a QQ, Weibo or
 * Wechat helper. Callers use start() to store a static LoginCallback and launch it; onCreate reads
 * the extras and dispatchShare picks the image or webpage path. Results return through that
 * callback, through the WbShareCallback methods for Weibo, or through the static
 * notifyWechatResult. The callback, the current Wechat helper and a soft reference to the live
 * activity are static, so all instances share them, and onDestroy clears them.
 */
package com.iqiyi.news.sharelib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.wow.ShareConfig;
import com.iqiyi.wow.QqShare;
import com.iqiyi.wow.WeiboShareHelper;
import com.iqiyi.wow.LoginCallback;
import com.iqiyi.news.sharelib.model.ShareContentImage;
import com.iqiyi.news.sharelib.model.ShareContentMiniProgram;
import com.iqiyi.news.sharelib.model.ShareContentWebpage;
import com.iqiyi.wow.SharePlatform;
import com.iqiyi.wow.WechatShare;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.lang.ref.SoftReference;

public class ShareProxyActivity extends FragmentActivity implements WbShareCallback
{
    public static byte sharePolicy = 1;

    /**
     * Static, so a later start() or setCallback replaces the callback of a share still in
     * progress; onDestroy nulls it.
     */
    static LoginCallback shareCallback;
    String platformName;
    String title;
    String content;
    String url;
    String imagePath;

    String sharePath;

    int shareType;
    int miniProgramType;

    /**
     * Raw image bytes passed with imagePath into every webpage and mini-program payload.
     */
    byte[] imageData;

    /**
     * Bit 0 selects a Wechat mini-program share; a missing extra reads as 0, so the flag is off.
     */
    byte extraFlags;

    String newsId;

    boolean miniProgram = false;

    /**
     * Set for QQ and Weibo shares; onNewIntent reads it to hand Weibo's result Intent back to its
     * handler.
     */
    SharePlatform shareSender;
    /**
     * Static so notifyWechatResult, which has no instance, can reach the helper that started the
     * current Wechat share.
     */
    static WechatShare wechatShare;

    /**
     * Lets the static notifyWechatResult close the live activity; being soft, the garbage
     * collector may clear it, so callers check get() for null.
     */
    static SoftReference<Activity> activityRef;


    //start share activity
    public static void start(Context context, Bundle extras, LoginCallback shareCallback)
    {
        // Stored before launch so onCreate and the result methods find it.
        ShareProxyActivity.shareCallback = shareCallback;
        Intent starter = new Intent(context, ShareProxyActivity.class);
        starter.putExtras(extras);
        // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity))
        {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);

    }

    public static void setCallback(LoginCallback shareCallback) {
        ShareProxyActivity.shareCallback = shareCallback;
    }

    /**
     * Any exception, including a null wechatShare when no Wechat share has run yet, is caught and
     * printed, not rethrown.
     */
    public static void notifyWechatResult(int errCode)
    {
        try
        {
            wechatShare.onRespCode(errCode);
            // Skips finish when onDestroy or the garbage collector cleared the reference, or the
            // activity is already finishing.
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing())
            {
                activityRef.get().finish();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * QQ and Weibo receive url, which onCreate fills from imagePath when empty, while Wechat
     * receives imagePath directly. The int argument picks the target: the same QQ helper gets 0
     * for QQ and 1 for QZone.
     */
    void shareImage()
    {
        if (TextUtils.equals(platformName, "QQ"))
        {
            shareSender = new QqShare(this);
            shareSender.share(new ShareContentImage(url), 0, shareCallback);
        }
        else if (TextUtils.equals(platformName, "QZone"))
        {
            shareSender = new QqShare(this);
            shareSender.share(new ShareContentImage(url), 1, shareCallback);
        }
        else if (TextUtils.equals(platformName, "SinaWeibo"))
        {
            // Weibo text always gets the fixed #...# tag in front; empty or null content becomes
            // the tag alone.
            if (TextUtils.isEmpty(content))
            {
                content = "#\u6643\u5457#";
            }
            else
            {
                content = "#\u6643\u5457#" + content;
            }
            shareSender = new WeiboShareHelper(this);
            ShareContentImage contentImage = new ShareContentImage(url);
            contentImage.description = content;
            // Weibo gets a null callback; its result returns through this activity's
            // WbShareCallback methods.
            shareSender.share(contentImage, 0, null);
        }
        else if (TextUtils.equals(platformName, "Wechat"))
        {
            wechatShare = new WechatShare(this);
            // Target 2 is used when bit 0 of extraFlags is set, otherwise 0; WechatMoments below
            // always uses 1.
            wechatShare.share(new ShareContentImage(imagePath), miniProgram ? 2 : 0, shareCallback);
        }
        else if (TextUtils.equals(platformName, "WechatMoments"))
        {
            wechatShare = new WechatShare(this);
            wechatShare.share(new ShareContentImage(imagePath), 1, shareCallback);
        }
    }

    /**
     * Only 2 means image; any other value, including the default 3 from onCreate, takes the
     * webpage path.
     */
    void dispatchShare(int shareType)
    {
        switch (shareType)
        {
            case 2://img
                shareImage();
                break;
            default://webpage
                shareWebpage();
                break;
        }
    }

    /**
     * Names other than the five known ones count as installed, so the share goes on and then
     * matches no branch in the share methods.
     */
    boolean isPlatformInstalled(String platformName)
    {
        if ("SinaWeibo".equals(platformName))
        {
            return WeiboShareHelper.isWeiboInstalled(this);
        }
        else if ("Wechat".equals(platformName) || "WechatMoments".equals(platformName))
        {
            return WechatShare.isAppAvailable(this);
        }
        else if ("QQ".equals(platformName) || "QZone".equals(platformName))
        {
            return QqShare.isQqInstalled(this);
        }
        return true;
    }

    void shareWebpage()
    {
        if (TextUtils.equals(platformName, "QQ"))
        {
            shareSender = new QqShare(this);
            shareSender.share(new ShareContentWebpage(title,  content, url, imagePath, imageData), 0, ShareProxyActivity.shareCallback);
        }
        else if (TextUtils.equals(platformName, "QZone"))
        {
            shareSender = new QqShare(this);
            shareSender.share(new ShareContentWebpage(title,  content, url, imagePath, imageData), 1, ShareProxyActivity.shareCallback);
        }
        else if (TextUtils.equals(platformName, "SinaWeibo"))
        {
            // Weibo falls back to the title when no content was given.
            if (TextUtils.isEmpty(content))
            {
                content = title;
            }
            shareSender = new WeiboShareHelper(this);
            shareSender.share(new ShareContentWebpage(title,  content, url, imagePath, imageData), 0, null);
        }
        else if (TextUtils.equals(platformName, "Wechat"))
        {
            wechatShare = new WechatShare(this);
            // Only Wechat chat can carry the mini-program payload; WechatMoments always sends a
            // plain webpage.
            if (miniProgram)
            {
                wechatShare.share(new ShareContentMiniProgram(title,  content, url, imagePath, imageData, newsId, sharePath, miniProgramType), 2, ShareProxyActivity.shareCallback);
            }
            else
            {
                wechatShare.share(new ShareContentWebpage(title,  content, url, imagePath, imageData), 0, ShareProxyActivity.shareCallback);
            }
        }
        else if (TextUtils.equals(platformName, "WechatMoments"))
        {
            wechatShare = new WechatShare(this);
            wechatShare.share(new ShareContentWebpage(title,  content, url, imagePath, imageData), 1, ShareProxyActivity.shareCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result that comes back to the proxy ends it.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Weibo setup runs on every launch, whatever the platform, before any helper is built.
        ShareConfig.getInstance().initWeibo(this);

        // Published for notifyWechatResult; each new instance replaces it.
        activityRef = new SoftReference<Activity>(this);

        // The do/while(false) lets each failed check break out after reporting an error and
        // finishing.
        do
        {
            if (getIntent() == null || getIntent().getExtras() == null)
            {
                if (shareCallback != null)
                    shareCallback.onError(new Throwable("param error!"));
                finish();
                break;
            }

            Bundle extras = getIntent().getExtras();

            platformName = extras.getString("platformName");
            if (TextUtils.isEmpty(platformName))
            {
                if (shareCallback != null)
                    shareCallback.onError(new Throwable("param error!"));
                finish();
                break;
            }
            if (!isPlatformInstalled(platformName))
            {
                if (shareCallback != null)
                    shareCallback.onError(new Throwable("未安装,无法分享"));
                finish();
                break;
            }
            title = extras.getString("title");
            content = extras.getString("content");
            url = extras.getString("url");
            imagePath = extras.getString("imagePath");
            sharePath = extras.getString("sharePath");
            // A missing shareType defaults to 3, which dispatchShare treats as a webpage.
            shareType = extras.getInt("shareType", 3);
            miniProgramType = extras.getInt("miniProgramType", 0);
            imageData = extras.getByteArray("imageData");
            extraFlags = extras.getByte("extra");
            newsId = extras.getString("newsId");
            miniProgram = (extraFlags & (byte) 1) > 0;

            // An empty url falls back to imagePath, so QQ and Weibo image shares, which read url,
            // still get the image.
            if (TextUtils.isEmpty(url))
            {
                url = imagePath;
            }
            dispatchShare(shareType);
            final Activity activity = this;
            // Any touch on the window closes the proxy; returning false leaves the event
            // unconsumed for the view's own handling.
            getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    activity.finish();
                    return false;
                }
            });
        }while (false);
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears the shared static state so a later share does not see the old callback or
        // activity; the block is skipped once the reference is already null.
        if (activityRef != null)
        {
            activityRef.clear();
            activityRef = null;
            ShareProxyActivity.shareCallback = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Weibo delivers its result as a new Intent; the handler parses it and calls the onWbShare
        // methods on this activity.
        if(shareSender instanceof WeiboShareHelper && ((WeiboShareHelper)shareSender).shareHandler != null)
        {
            ((WeiboShareHelper)shareSender).shareHandler.doResultIntent(intent, this);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Wechat shares close the proxy as soon as it stops, when Wechat comes to the front,
        // without waiting for a result.
        if (TextUtils.equals(platformName, "Wechat") || TextUtils.equals(platformName, "WechatMoments"))
        {
            finish();
        }
    }

    @Override
    public void onWbShareSuccess() {
        // Weibo success reports the platform name and null data.
        if (shareCallback != null)
            shareCallback.onSuccess("SinaWeibo", null);
        finish();
    }

    @Override
    public void onWbShareCancel() {
        if (shareCallback != null)
            shareCallback.onCancel();
        finish();
    }

    @Override
    public void onWbShareFail() {
        if (shareCallback != null)
            shareCallback.onError(new Throwable());
        finish();
    }
}
