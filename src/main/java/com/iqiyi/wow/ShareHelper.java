/*
 * Static helpers that validate share requests, record tracking fields, build share content and
 * hand it to ShareAgent. shareWithSettings, shareLink and shareImage write the page, panel,
 * content id and timestamp into static fields. They then reach shareContentInternal either
 * directly or after loadShareImage has compressed an image asynchronously. shareContentInternal
 * fills in a default image, records the platform and starts the share; its callback posts an
 * IntEvent of 1, 0 or -1 for success, cancel or error, shows a toast and resets shareTimestamp.
 * Because all state is static, overlapping shares overwrite each other's fields.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.iqiyi.App;
import com.iqiyi.libraries.utils.NetworkUtils;
import com.iqiyi.news.sharelib.model.ShareContent;
import com.iqiyi.news.sharelib.model.ShareContentImage;
import com.iqiyi.passportsdkagent.client.share.ShareAgent;
import com.iqiyi.spkit.SPKit;

import java.util.HashMap;

import org.teldetix.android.widgets.TextToast;

public class ShareHelper {
    public static void setTaskId(int taskId) {
        ShareHelper.taskId = taskId;
    }

    /**
     * Attached to the success IntEvent when the callback runs, so the value current at that moment
     * is used; shareContentWithImage resets it to 0.
     */
    static int taskId;

    /**
     * Set from the caller's timestamp when a share starts, and reset to 0 by every callback
     * outcome.
     */
    static long shareTimestamp;

    static String sharePageId = "";

    /**
     * Default panel name until a share call supplies one.
     */
    static String sharePanelName = "share_panel";

    static String shareBlockName = "";

    static long shareContentId;

    static long shareExtraId;

    public static void setShareSource(String shareSource) {
        ShareHelper.shareSource = shareSource;
    }

    static String shareSource;

    static void showToast(final Context context, final String msg) {
        try {
            // Posting to the main looper lets share and image callbacks call this from any thread.
            // The try covers only the posting, not errors inside run.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    TextToast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void shareContent(final Context context, final String platform, ShareContent content, boolean isAsBitmap,
                             boolean video) {
        shareContentInternal(context, platform, content, isAsBitmap, video, (byte) 0);
    }

    static void shareContentInternal(final Context context, final String platform, ShareContent content, boolean isAsBitmap,
                                     boolean video, byte vipShareMask) {
        // Mutates the caller's content: an empty image URL is replaced by a fixed default image,
        // and userName is overwritten with shareContentId.
        if (TextUtils.isEmpty(content.imageUrl)) {
            content.imageUrl = "http://images.example/common/20190110/share_default.png";
        }
        content.userName = String.valueOf(shareContentId);
        String areaName = null;
        // Known platform keys map to a tracking area name; any other key is shared without a
        // record.
        if (TextUtils.equals(platform, "QQ")) {
            areaName = "share_QQ";
            recordShare("share_QQ");
        } else if (TextUtils.equals(platform, "QZone")) {
            areaName = "share_Qzone";
            recordShare("share_Qzone");
        } else if (TextUtils.equals(platform, "Wechat")) {
            areaName = "share_wechat_friend";
            recordShare("share_wechat_friend");
        } else if (TextUtils.equals(platform, "WechatMoments")) {
            areaName = "share_wechat_circle";
            recordShare("share_wechat_circle");
        } else if (TextUtils.equals(platform, "SinaWeibo")) {
            areaName = "share_weibo";
            recordShare("share_weibo");
        }
        // The outcome arrives through the callback, and each branch resets shareTimestamp so a
        // finished share leaves no pending timestamp.
        ShareAgent.get().share(
                context,
                platform,
                content,
                vipShareMask,
                new LoginCallback() {
                    @Override
                    public void onSuccess(String platform, HashMap<String, Object> resultData) {
                        String toast = "";
                        // Toasts only for the five known platforms; other platforms still record
                        // success and post the event.
                        if (TextUtils.equals(platform, "QQ")) {
                            toast = "分享到qq成功！";
                        } else if (TextUtils.equals(platform, "WechatMoments")) {
                            toast = "分享到微信朋友圈成功！";
                        } else if (TextUtils.equals(platform, "QZone")) {
                            toast = "分享到qq空间成功！";
                        } else if (TextUtils.equals(platform, "Wechat")) {
                            toast = "分享到微信成功！";
                        } else if (TextUtils.equals(platform, "SinaWeibo")) {
                            toast = "分享到微博成功！";
                        }
                        if (!TextUtils.isEmpty(toast)) {
                            showToast(context, toast + "");
                        }
                        recordShare("share_success");
                        // IntEvent 1 marks success and carries taskId; cancel posts 0 and error
                        // posts -1, neither with a task id.
                        IntEvent intEvent = new IntEvent(1);
                        intEvent.taskId = taskId;
                        EventBusHelper.post(intEvent);
                        shareTimestamp = 0;
                    }

                    @Override
                    public void onCancel() {
                        EventBusHelper.post(new IntEvent(0));
                        recordShare("share_cancel");
                        showToast(context, "取消分享！");
                        shareTimestamp = 0;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        EventBusHelper.post(new IntEvent(-1));
                        showToast(context, "分享出错！" + throwable.getMessage());
                        shareTimestamp = 0;
                    }
                }
        );
    }

    public static void recordShare(String areaName) {

    }

    /**
     * Stores the tracking fields before shareContentWithImage validates, so they are updated even
     * when that call rejects the input.
     */
    public static void shareWithSettings(Context context, String pageId, String panelName, String platform,
                                         String title, String desc, String linkUrl, String imageUrl, String userName,
                                         String areaName, long wallId, long timestamp, String shareSource,
                                         boolean image, boolean video,byte vipShareMask) {
        shareContentId = wallId;
        shareBlockName = areaName;
        sharePageId = pageId;
        sharePanelName = panelName;
        shareTimestamp = timestamp;
        ShareHelper.shareSource = shareSource;
        shareContentWithImage(context, platform, title, desc, linkUrl, imageUrl, userName, image, video,vipShareMask);
    }

    public static void shareLink(Context context, String platform, String shareUrl, String pageId,
                                 String panelName, long contentId, long timestamp, long extraId) {
        // With a null context there is nothing to toast on, so the application from App.get() is
        // used for this message.
        if (context == null || TextUtils.isEmpty(shareUrl)) {
            showToast(App.get(), "分享参数错误");
            return;
        }
        if (!NetworkUtils.isConnected()) {
            showToast(context, context.getString(R.string.network_unavailable));
            return;
        }
        sharePageId = pageId;
        sharePanelName = panelName;
        shareContentId = contentId;
        shareTimestamp = timestamp;
        shareExtraId = extraId;
        // Link shares send no thumbnail and go through shareContent, which uses vipShareMask 0.
        shareContent(context, platform, ShareContent.createFromUrl(shareUrl), false, false);
    }

    public static void shareContentWithImage(final Context context, final String platform, final String title, final String content,
                                             final String linkUri, String imageUrl, String userName, final boolean image,
                                             final boolean video, final byte vipShareMask) {
        // Title and link are required; an empty description falls back to the title.
        if (title == null || linkUri == null) {
            showToast(context.getApplicationContext(), "分享参数错误");
            return;
        }
        if (!NetworkUtils.isConnected()) {
            showToast(context, context.getString(R.string.network_unavailable));
            return;
        }
        // The mini program type comes from the settings preferences and is 0 when unset.
        final ShareContent shareContent = ShareContent.createWebpage(title,
                TextUtils.isEmpty(content) ? title : content, linkUri, imageUrl, null, userName,
                SPKit.getInstance().getSettingSharedPrefs().getInt("INT_MINI_PROGRAM_TYPE", 0));
        // Resets taskId, so a success from this share reports 0 unless setTaskId is called before
        // the callback fires.
        setTaskId(0);
        // QQ and QZone are shared at once without thumbData; other platforms wait for the
        // compressed thumbnail, so their share starts asynchronously.
        if (TextUtils.equals(platform, "QQ") ||
                TextUtils.equals(platform, "QZone")) {
            shareContentInternal(context, platform, shareContent, image, video, vipShareMask);
        } else {
            loadShareImage(imageUrl, new BitmapCompressor.CompressCallback() {
                @Override
                public void onCompressed(byte[] compressData) {
                    shareContent.thumbData = compressData;
                    shareContentInternal(context, platform, shareContent, image, video, vipShareMask);
                }
            });
        }
    }

    /**
     * Picks an image source and hands the compressed bytes to callback once compression completes.
     * An exception thrown before an asynchronous step starts is only printed, and then callback is
     * never called, so the share does not begin.
     */
    static void loadShareImage(String imageUrl, final BitmapCompressor.CompressCallback callback) {
        try {
            if (!TextUtils.isEmpty(imageUrl)) {
                // Any URL starting with "http", including https, is loaded remotely; any other
                // non-empty value is read as a local file path.
                if (imageUrl.startsWith("http")) {
                    BitmapLoader.loadBitmap(Uri.parse(imageUrl), new BitmapLoader.LoadCallback() {
                            @Override
                            public void onFailure() {
                                // A failed download falls back to the bundled default share icon.
                                super.onFailure();
                                BitmapCompressor.compressResource(App.get(), R.drawable.share_default_icon, new BitmapCompressor
                                    .CompressCallback() {
                                    @Override
                                    public void onCompressed(byte[] compressData) {
                                        if (callback != null) {
                                            callback.onCompressed(compressData);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                super.onLoaded(bitmap);
                                BitmapCompressor.compressBitmap(bitmap, new BitmapCompressor
                                    .CompressCallback() {
                                    @Override
                                    public void onCompressed(byte[] compressData) {
                                        if (callback != null) {
                                            callback.onCompressed(compressData);
                                        }
                                    }
                                });
                            }
                    });
                } else {
                    // BitmapFactory.decodeFile returns null for a missing or unreadable file, and
                    // that null is passed straight to compressBitmap.
                    BitmapCompressor.compressBitmap(BitmapFactory.decodeFile(imageUrl), new BitmapCompressor
                        .CompressCallback() {
                        @Override
                        public void onCompressed(byte[] compressData) {
                            if (callback != null) {
                                callback.onCompressed(compressData);
                            }
                        }
                    });
                }
            } else {
                // With no image URL, the default share icon is compressed instead.
                BitmapCompressor.compressResource(App.get(), R.drawable.share_default_icon, new BitmapCompressor
                        .CompressCallback() {
                    @Override
                    public void onCompressed(byte[] compressData) {
                        if (callback != null) {
                            callback.onCompressed(compressData);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like shareLink, but shares the compressed image itself rather than a webpage.
     */
    public static void shareImage(final Context context, final String platform, String imgUrl, String pageId,
                                  String panelName, long contentId, long timestamp, long extraId) {
        if (context == null || TextUtils.isEmpty(imgUrl)) {
            showToast(App.get(), "分享参数错误");
            return;
        }
        if (!NetworkUtils.isConnected()) {
            showToast(context, context.getString(R.string.network_unavailable));
            return;
        }
        sharePageId = pageId;
        sharePanelName = panelName;
        shareContentId = contentId;
        shareTimestamp = timestamp;
        shareExtraId = extraId;
        // The share starts inside the callback once the image is loaded and compressed; a failed
        // download shares the default icon instead.
        loadShareImage(imgUrl, new BitmapCompressor.CompressCallback() {
            @Override
            public void onCompressed(byte[] compressData) {
                ShareContentImage shareContentImage = new ShareContentImage(compressData);
                shareContent(context, platform, shareContentImage, false, false);
            }
        });
    }

}
