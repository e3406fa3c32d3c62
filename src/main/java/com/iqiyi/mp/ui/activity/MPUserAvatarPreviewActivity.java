/*
 * Shows an avatar preview with a save-to-gallery action. onCreate reads the small and large URLs
 * from the "dataKey" bundle, wires up the views, asks for storage permission and loads the images.
 * The small image appears at once and also serves as the large view's placeholder. The large image
 * comes straight from the cache, or from the network under a loading tip that
 * LargeAvatarLoadListener later removes. Clicks go through PingbackAspect to onClickBody. Tapping
 * either image closes the preview, and the save button, gated by the permission flag and the
 * network state, starts a background job that downloads, encodes and registers the image.
 */
package com.iqiyi.mp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.UiThreadUtil;
import com.iqiyi.paopao.widget.toasts.PaoPaoTips;
import com.iqiyi.mp.R;
import com.iqiyi.mp.utils.AvatarImageLoader;
import com.iqiyi.mp.utils.MediaStoreHelper;
import com.iqiyi.paopao.tool.uitls.PermissionUtils;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.teldetix.video.network.NetworkUtils;
import org.teldetix.video.screen.ScreenUtils;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.pluginlibrary.res.ResourceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.net.Request;
import org.velreren.net.Response;

public class MPUserAvatarPreviewActivity extends MPBaseActivity implements View.OnClickListener {
    SimpleDraweeView smallAvatarView;
    SimpleDraweeView largeAvatarView;
    TextView saveView;
    static String TAG = "PaoPaoLargeAvatarImageActivity";
    String smallUrl;
    String largeUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_user_avatar_preview_activity_layout);
        CoreLog.debug(TAG + " onCreate");
        Bundle bundle = getIntent().getBundleExtra("dataKey");
        // Without the bundle the method returns before initViews, so the view fields stay null and
        // no image is loaded.
        if (bundle == null) {
            return;
        }
        // Missing keys become empty strings, which loadLargeImage and saveAvatar treat as absent.
        smallUrl = bundle.getString("smallUrlKey", "");
        largeUrl = bundle.getString("largeUrlKey", "");
        initViews();
        // hasStoragePermission may still be false after this call, until
        // onRequestPermissionsResult arrives.
        requestStoragePermission();
        loadImages();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes any tip still showing, such as the loading tip from a large-image load or a
        // save.
        dismissTip();
    }

    void initViews() {
        this.smallAvatarView = (SimpleDraweeView) findViewById(R.id.iv_small_avatar);
        this.smallAvatarView.setOnClickListener(this);
        this.largeAvatarView = (SimpleDraweeView) findViewById(R.id.iv_large_avatar);
        this.largeAvatarView.setOnClickListener(this);
        this.saveView = (TextView) findViewById(R.id.mp_user_avatar_save_tv);

        //控制TextView的margin底
        int margin = (ScreenUtils.getScreenHeight() - ScreenUtils.getScreenWidth()) / 2 - ScreenUtils.dpToPx(39);

        // For example, with a height of 1920, a width of 1080 and 39 dp = 117 px, the margin is
        // 840 / 2 - 117 = 303, and the bottom margin set below is half of that, 151 with integer
        // division.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.saveView.getLayoutParams();
        params.setMargins(0, 0, 0, margin/2);
        this.saveView.setLayoutParams(params);

        this.saveView.setOnClickListener(this);
    }

    void loadImages() {
        showSmallImage();
        loadLargeImage();
    }

    void showSmallImage() {
        CoreLog.info(TAG, "showSmallImage");
        this.smallAvatarView.setVisibility(View.VISIBLE);
        AvatarImageLoader.loadImage(this.smallAvatarView, this.smallUrl);
        // Whatever drawable the small view holds right after loadImage becomes the large view's
        // fit-centered placeholder.
        this.largeAvatarView.getHierarchy().setPlaceholderImage(this.smallAvatarView.getDrawable(), ScalingUtils.ScaleType.FIT_CENTER);
    }

    void loadLargeImage() {
        CoreLog.debug(TAG, "displayLargeUrl largeImageUrl = ", this.largeUrl);
        // An empty large URL leaves only the small avatar visible.
        if (TextUtils.isEmpty(this.largeUrl)) {
            return;
        }
        // If the image is uncached and the device is offline, a toast is shown and loading stops.
        // If it is uncached and online, the loading tip is shown and the listener later hides the
        // small view. If it is cached, it loads directly and the small view is hidden at once.
        if (!existsLocalImage(this.largeUrl)) {
            if (NetworkUtils.isOffline(this)) {
                showToast("没有网络,无法加载");
                return;
            }
            PaoPaoTips.show(this, "加载中...");
            AvatarImageLoader.loadImageWithListener(this.largeAvatarView, this.largeUrl, false,
                    new LargeAvatarLoadListener(this), null);
            return;
        }
        AvatarImageLoader.loadImage(this.largeAvatarView, this.largeUrl);
        this.smallAvatarView.setVisibility(View.GONE);
    }

    boolean existsLocalImage(String url) {
        // An image counts as local only when the loader's cache lookup returns non-null for the
        // URL.
        boolean exist = AvatarImageLoader.findCachedImage(url) != null;
        CoreLog.debug("existLocalImage url " + url + " : " + exist);
        return exist;
    }

    @Override
    public void onClick(View v) {
        // A join point is built for this click from the static part, and the activity, view and
        // join point are handed in a closure to the pingback aspect's around-click advice.
        JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
        PingbackAspect.aspectOf().aroundClick(new AvatarPreviewClickClosure(new Object[]{this, v, clickJoinPoint}).linkClosureAndJoinPoint(69648));
    }

    static JoinPoint.StaticPart joinPoint;

    static {
        // This runs at class load, so joinPoint is set before any instance can receive a click.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MPUserAvatarPreviewActivity.java", MPUserAvatarPreviewActivity.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.mp.ui.activity.MPUserAvatarPreviewActivity", "android.view.View", "v", "", "void"), 190);
    }

    // Click handling run through the pingback aspect's around advice.
    static void onClickBody(MPUserAvatarPreviewActivity pplActivity, View v, JoinPoint clickJoinPoint) {
        try {
            int id_ = v.getId();
            // Either avatar closes the preview, the save button is handled in the inner branch,
            // and any other id reaches only the finally block.
            if (!(id_ == R.id.iv_large_avatar || id_ == R.id.iv_small_avatar)) {
                if (id_ == R.id.mp_user_avatar_save_tv) {
                    String tip;
                    // For a save, a missing permission and then being offline each end in their
                    // own toast; saveAvatar runs only when both checks pass.
                    if (!pplActivity.hasStoragePermission) {
                        tip = "没有权限,保存失败";
                    } else {
                        if (!NetworkUtils.isOffline(pplActivity)) {
                            pplActivity.saveAvatar();
                            // Returning here still runs the finally block, so afterClick fires on
                            // every path.
                            return;
                        }
                        tip = "没有网络,保存失败";
                    }
                    pplActivity.showToast(tip);
                }
            } else {
                int zoomInAnim = ResourceHelper.from(pplActivity).getAnimId("zoom_in");
                CoreLog.debug(TAG + " onClick anim = " + zoomInAnim);
                pplActivity.finish();
                // The exit animation is applied only when the zoom_in lookup gave a nonzero id,
                // and it is called after finish.
                if (zoomInAnim != 0) {
                    pplActivity.overridePendingTransition(0, zoomInAnim);
                }

            }
        } finally {
            PingbackAspect.aspectOf().afterClick(clickJoinPoint);

        }
    }

    void saveAvatar() {
        // The body runs on the job queue, so every UI change inside it goes through the UI-thread
        // tip helpers.
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                showLoadingTip(R.string.mp_avatar_save_loading);
                //先尝试保存大图
                Bitmap bitmap = null;
                // The large URL is preferred and the small one is the fallback; if both are empty
                // the job fails at once. A null bitmap or a failed gallery write also leads to the
                // failure tip.
                if (!TextUtils.isEmpty(largeUrl)) {
                    bitmap = downloadBitmap(largeUrl);
                } else if (!TextUtils.isEmpty(smallUrl)) {
                    bitmap = downloadBitmap(smallUrl);
                } else {
                    showFailureTip(R.string.mp_avatar_save_fail);
                    return;
                }
                if (bitmap == null || !saveBitmapToGallery(MPUserAvatarPreviewActivity.this, bitmap)) {
                    showFailureTip(R.string.mp_avatar_save_fail);
                } else {
                    showSuccessTip(R.string.mp_avatar_save_success);
                }
            }
        }, "saveAvatar");

    }


    Bitmap downloadBitmap(String url) {
        // execute hands back the Response directly, so the calling thread waits for it; saveAvatar
        // calls this from its background job.
        Request<InputStream> request = new Request.Builder<InputStream>().url(url).build(InputStream.class);
        Response<InputStream> response = request.execute();
        if (null != response && null != response.result) {
            try {
                // decodeStream returns null for data it cannot decode, which saveAvatar reports as
                // a failure; the finally block closes the stream even if decoding throws.
                return BitmapFactory.decodeStream(response.result);
            } finally {
                try {
                    response.result.close();
                } catch (IOException e) {
                    // A failure to close is only printed, and the decoded bitmap is still
                    // returned.
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    void showSuccessTip(@StringRes final int res) {
        // The tip is posted to the UI thread because these helpers are called from the saveAvatar
        // job; the text is looked up from the resource id when the runnable runs.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaoPaoTips.showSuccess(MPUserAvatarPreviewActivity.this, getText(res));
            }
        });
    }

    void showFailureTip(@StringRes final int res) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaoPaoTips.show(MPUserAvatarPreviewActivity.this, getText(res));
            }
        });
    }

    void dismissTip() {
        PaoPaoTips.dismiss();
    }

    void showLoadingTip(@StringRes final int res) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaoPaoTips.showLoading(MPUserAvatarPreviewActivity.this, getText(res).toString(), null);
            }
        });
    }

    public static boolean saveBitmapToGallery(Context context, Bitmap srcBitmap) {
        // Files go into a fixed folder under the external storage root, created with mkdir if it
        // is missing, and each file is named with the current time in milliseconds plus ".jpg".
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "iqiyi_avatar";
        File mediaFile = new File(filePath);
        if (!mediaFile.exists()) {
            mediaFile.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(mediaFile, fileName);
        FileOutputStream fos;
        boolean result = false;
        try {
            fos = new FileOutputStream(file);
            // The image is written as JPEG at quality 60. The method returns only what compress
            // reported, and any IOException in this block makes it return false.
            result = srcBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            // Once the stream is closed, the file is inserted into the media store and a
            // media-scanner broadcast is sent for its file URI.
            MediaStoreHelper.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (result) {
            return true;
        } else {
            return false;
        }
    }

    public void requestStoragePermission() {
        // On devices without runtime permissions the flag is set straight away. Otherwise, a
        // permission already granted sets it now, and a missing one triggers a request with code 3
        // that is answered in onRequestPermissionsResult.
        if (PermissionUtils.needRuntimePermission()) {
            String[] permissons = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            boolean hasPermission = (ActivityCompat.checkSelfPermission(this, permissons[0]) == PackageManager.PERMISSION_GRANTED);
            if (hasPermission) {
                this.hasStoragePermission = true;
            } else {
                ActivityCompat.requestPermissions(this, permissons, 3);
            }
        } else {
            this.hasStoragePermission = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read. Empty arrays leave the flag unchanged, a grant for
        // request code 3 sets it to true, and every other case clears it.
        if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0) {
            boolean result = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (requestCode == 3 && result) {
                hasStoragePermission = true;
            } else {
                hasStoragePermission = false;
            }
        }
    }

    /**
     * This flag is false until requestStoragePermission or the permission callback sets it, and
     * onClickBody reads it before saving.
     */
    boolean hasStoragePermission;

    void showToast(String text) {
        final String content = text;
        final MPUserAvatarPreviewActivity activity = MPUserAvatarPreviewActivity.this;
        // The toast is posted to the UI thread, so this method can be called from any thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.makeText(activity, content, 0).show();
            }
        });
    }
}
