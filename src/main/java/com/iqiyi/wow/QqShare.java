/*
 * Shares to QQ chat or Qzone through the Tencent SDK. share records the callback and dispatches on
 * the content's share type: type 2 builds a local-image bundle, and type 3 builds a web-page
 * bundle whose target depends on sharePlatformType. Bundles reach the SDK on the main thread
 * through MainThreadRunner, and one cached listener reports the outcome to the callback field.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.iqiyi.news.sharelib.model.ShareContent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QqShare implements SharePlatform {

    Activity activity;
    Tencent tencent;
    /**
     * Read during field initialization, before the constructor body creates the Tencent instance.
     */
    String appId = ShareConfig.getInstance().getQqAppId();
    LoginCallback callback;
    IUiListener uiListener;

    public QqShare(Activity activity) {
        this.activity = activity;
        tencent = Tencent.createInstance(appId, activity.getApplicationContext());
    }

    /**
     * Builds a separate Tencent instance just for the SSO check; any exception counts as not
     * installed.
     */
    public static boolean isQqInstalled(Activity activity) {
        try {
            return Tencent.createInstance(ShareConfig.getInstance().getQqAppId(), activity.getApplicationContext()).isSupportSSOLogin(activity);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Created only once. Success passes null data, and all three handlers read the current
     * callback field.
     */
    public IUiListener getUiListener() {
        if (uiListener == null) {
            uiListener = new IUiListener() {
                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }

                @Override
                public void onComplete(Object o) {
                    if (callback != null) {
                        callback.onSuccess("QQ", null);
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    if (callback != null) {
                        callback.onError(new Throwable(uiError.errorMessage));
                    }
                }
            };
        }

        return uiListener;
    }

    void shareToQq(final Bundle bundle) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                // The check runs on the main thread when the task executes, so an activity that
                // finished in the meantime is skipped.
                if (activity != null && !activity.isFinishing()) {
                    tencent.shareToQQ(activity, bundle, getUiListener());
                }
            }
        });
    }

    void shareToQzone(final Bundle bundle) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    tencent.shareToQzone(activity, bundle, getUiListener());
                }
            }
        });
    }

    // Platform type 1 shares to Qzone, anything else to a QQ chat
    void shareWebPageToQqContent(ShareContent shareContent, int type) {
        Bundle bundle = new Bundle();
        // Qzone takes the image as a list under imageUrl, while QQ takes a single string plus
        // appName; req_type is 1 in both cases.
        if (type == 1) {
            bundle.putString("title", shareContent.title);
            bundle.putString("summary", shareContent.description);
            bundle.putInt("req_type", 1);
            bundle.putString("targetUrl", shareContent.webpageUrl);
            ArrayList<String> images = new ArrayList<>();
            images.add(shareContent.imageUrl);
            bundle.putStringArrayList("imageUrl", images);
            shareToQzone(bundle);
        } else {
            bundle.putString("title", shareContent.title);
            bundle.putString("targetUrl", shareContent.webpageUrl);
            bundle.putString("summary", shareContent.description);
            bundle.putInt("req_type", 1);
            bundle.putString("imageUrl", shareContent.imageUrl);
            bundle.putString("appName", "纳逗");
            shareToQq(bundle);
        }
    }

    @Override
    public void share(ShareContent shareContent, int sharePlatformType, LoginCallback callback) {
        this.callback = callback;
        // When QQ is missing, a toast is shown and the hosting activity is finished.
        if (tencent == null || !tencent.isSupportSSOLogin(activity)) {
            Toast.makeText(activity, "未安装QQ", Toast.LENGTH_SHORT).show();
            activity.finish();
        }

        // Share types other than 2 and 3 do nothing; case 3 falls into default, which only breaks.
        switch(shareContent.getShareType()) {
            case 2:
                shareImageToQzone(shareContent, sharePlatformType);
                break;
            case 3:
                shareWebPageToQqContent(shareContent, sharePlatformType);
            default:
                break;
        }
    }

    /**
     * Goes through shareToQq with req_type 5 and takes the local image path from webpageUrl;
     * sharePlatformType is not read.
     */
    void shareImageToQzone(ShareContent shareContent, int sharePlatformType) {
        Bundle bundle = new Bundle();
        bundle.putString("imageLocalUrl", shareContent.webpageUrl);
        bundle.putInt("req_type", 5);
        bundle.putString("appName", "纳逗");
        shareToQq(bundle);
    }

}
