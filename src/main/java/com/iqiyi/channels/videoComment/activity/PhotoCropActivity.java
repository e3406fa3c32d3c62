/*
 * Shows one image for cropping at a fixed width-to-height ratio, saves the crop as a JPEG in a
 * temp directory and reports its path. onCreate reads the image path, file prefix and ratio from
 * the intent, then sizes the crop frame from them. onResume asks for storage write permission;
 * once it is granted, the image is decoded on a background job and shown rotated on the main
 * thread. Confirm saves the crop on a background job, then on the main thread posts the path
 * through DataReact, broadcasts it and finishes. tempDirectory is set only after permission is
 * granted, and saving and the directory check both build paths from it.
 */
package com.iqiyi.channels.videoComment.activity;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.channels.videoComment.helper.CoverImageHelper;
import com.iqiyi.channels.videoComment.params.VideoCommentParams;
import com.iqiyi.channels.videoComment.pingback.PingbackBuilder;
import com.iqiyi.channels.videoComment.view.PhotoCropView;
import com.iqiyi.paopao.tool.file.FileUtils;
import com.iqiyi.paopao.tool.uitls.PPBitmapUtils;
import com.iqiyi.paopao.tool.uitls.PermissionUtils;
import com.iqiyi.reactnative.utils.Logger;
import com.iqiyi.snsrn.R;

import org.teldetix.datareact.DataReact;
import org.teldetix.datareact.DataReactLifecycleOwner;
import org.teldetix.datareact.DataReactLifecycleRegistry;
import org.teldetix.datareact.DataReactMessage;
import org.velreren.basecore.jobquequ.JobManagerUtils;

import java.io.File;
import java.io.IOException;

/**
 * 电影点评截图页面
 */

public class PhotoCropActivity extends Activity implements View.OnClickListener, DataReactLifecycleOwner {
    private static final String TAG = "PhotoCropActivity";
    private static final String TEMP_PREFIX = "temp-";
    private static final String JPEG_EXTRA = ".jpeg";
    private static final String PB_RPAGE = "22";
    private static final String PB_BLOCK = "20";
    private static final String PB_R_CUTPIC = "tg_cutpic";
    private static final String PB_T_CUT_PIC = "confirm_cut";
    private static final String PB_T_CANCEL_PIC = "cancel_cut";
    private static final String KEY_TARGET_PICTURE_PATH = "key_movie_comment_target_picture_path";

    static String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Width divided by height, used when the intent gives no ratio.
     */
    private static final float DEFAULT_ASPECT_RATIO = 1.7724868f;
    PhotoCropView cropView;
    TextView confirmButton;
    TextView rechooseButton;
    float aspectRatio = DEFAULT_ASPECT_RATIO;//保存图片的比例
    String tempDirectory;
    Bitmap croppedBitmap;
    String filePrefix;
    String imagePath;
    /**
     * Derived as focus width / aspectRatio, so a 1000px frame at the default ratio gives 1000 /
     * 1.7724868 = 564.18, truncated to 564.
     */
    int focusHeight;
    /**
     * onResume runs on every return to the page, so this flag keeps the permission dialog to one
     * request per activity instance.
     */
    boolean permissionRequested;
    /**
     * Both lifecycle getters return this same registry, which makes the activity the lifecycle
     * owner DataReact sees.
     */
    DataReactLifecycleRegistry lifecycleRegistry = new DataReactLifecycleRegistry(this);


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_crop_layout);
        // Must run before findViews, because findViews computes the frame height from the
        // aspectRatio read here.
        readIntentExtras();
        findViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        new PingbackBuilder().setType(PB_RPAGE).setPage(PB_R_CUTPIC).setSource(VideoCommentParams.source).send();
        Logger.debug(TAG, "onResume time:", System.currentTimeMillis());
        requestPermissionAndLoad();
    }

    /**
     * Skips null and already recycled bitmaps, so it can be called again on the same bitmap.
     */
    void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * 解码并且显示bitmap
     *
     * @param path
     */
    void decodeAndShowImage(final String path) {
        // Decoding runs on a background job so large files do not block the UI thread.
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeFile(path);
                } catch (OutOfMemoryError e) {
                    Logger.error(TAG, "decode bitmap OutOfMemoryError");
                    return;
                }
                // View updates must happen on the main thread. The rotation is read from
                // imagePath, which is the same path every caller passes in.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            cropView.setImageBitmap(PPBitmapUtils.rotate(bitmap, PPBitmapUtils.getRotationDegree(imagePath)));
                        }
                    }
                });
                // After 100 ms the previously held bitmap is recycled and the new decode is kept,
                // so onDestroy can recycle it later.
                cropView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recycleBitmap(croppedBitmap);
                        croppedBitmap = bitmap;
                    }
                }, 100);

            }
        }, TAG);
        Logger.debug(TAG, "decodeImgFileAndShow:", System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleBitmap(croppedBitmap);
    }

    void findViews() {
        cropView = findViewById(R.id.cv_crop_image);
        confirmButton = findViewById(R.id.confirm_picture);
        rechooseButton = findViewById(R.id.return_to_rechoose);

        // Integer division truncates the result. See the worked example on focusHeight.
        focusHeight = (int) (cropView.getFocusWidth() / aspectRatio);
        cropView.setFocusHeight(focusHeight);
        confirmButton.setOnClickListener(this);
        rechooseButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_picture) {
            new PingbackBuilder().setType(PB_BLOCK).setPage(PB_R_CUTPIC).setSeat(PB_T_CUT_PIC).send();
            // Aborts without saving when the prefix would place the file outside tempDirectory.
            if (!isPrefixInTempDirectory()) {
                closeActivity();
                return;
            }
            // Passes the temp prefix and extension for this cover to CoverImageHelper.deleteFiles
            // before a new file is written.
            CoverImageHelper.deleteFiles(TEMP_PREFIX + filePrefix, JPEG_EXTRA);
            saveCroppedImage();
        } else if (v.getId() == R.id.return_to_rechoose) {
            onBackPressed();
            new PingbackBuilder().setType(PB_BLOCK).setPage(PB_R_CUTPIC).setSeat(PB_T_CANCEL_PIC).send();
        }
    }


    void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        imagePath = intent.getStringExtra("key_image_path");//图片路径
        // Appends a dash, so "cover" becomes "cover-". A missing extra becomes "null-" through
        // string concatenation.
        filePrefix = intent.getStringExtra("key_recommend_picture_prefix") + "-"; //文件名
        aspectRatio = intent.getFloatExtra("key_recommend_picture_prefix_cutproportion", DEFAULT_ASPECT_RATIO);

        //文件夹下没有待处理的图片
        if (!FileUtils.exists(imagePath)) {
            finish();
        }
    }


    /**
     * Called on every resume, so once permission is held the image is decoded again each time the
     * page returns.
     */
    void requestPermissionAndLoad() {
        if (PermissionUtils.hasPermissions(this, PERMISSIONS)) {
            tempDirectory = CoverImageHelper.getTempDirectory();
            decodeAndShowImage(imagePath);
        } else if (!permissionRequested) {
            permissionRequested = true;
            // Request code 123 is the one onRequestPermissionsResult checks before loading.
            PermissionUtils.requestPermissions(this, 123, PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request can deliver empty arrays, and in that case nothing is loaded.
        if (permissions == null || permissions.length <= 0 || grantResults == null || grantResults.length <= 0) {
            return;
        }
        // Only one permission is requested, so checking only the first result is enough.
        boolean grantResult = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
        if (requestCode == 123 && grantResult) {
            tempDirectory = CoverImageHelper.getTempDirectory();
            decodeAndShowImage(imagePath);
        }

    }

    @Override
    public Lifecycle getSupportLifecycle() {
        return getLifecycleRegistry();
    }

    @NonNull
    @Override
    public android.arch.lifecycle.Lifecycle getLifecycle() {
        return getLifecycleRegistry();
    }


    @NonNull
    public DataReactLifecycleRegistry getLifecycleRegistry() {
        return lifecycleRegistry;
    }

    /**
     * Runs on a background job. The crop size comes from the view's focus frame, and the file is
     * named like tempDirectory + "temp-cover-<millis>.jpeg", so repeated saves do not overwrite
     * one another.
     */
    void saveCroppedImage() {
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {

                int cropWidth = cropView.getFocusWidth();
                int cropHeight = cropView.getFocusHeight();
                //裁剪图片
                Bitmap upCachedBitmap = cropView.getCroppedBitmap(cropWidth, cropHeight);
                final String targetPath = tempDirectory + TEMP_PREFIX + filePrefix + System.currentTimeMillis() + JPEG_EXTRA;
                //保存图片
                final boolean saved = PPBitmapUtils.save(upCachedBitmap, targetPath, 100);
                recycleBitmap(upCachedBitmap);

                // The result goes back to the main thread. On failure the page simply closes with
                // no path reported.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!saved) {
                            closeActivity();
                        } else {
                            // Posts a one-element path array under the key that
                            // SetVideoCommentCoverActivity observes to finish itself. The same
                            // path is also broadcast in the "imagePath" extra.
                            DataReactMessage path = new DataReactMessage(KEY_TARGET_PICTURE_PATH);
                            path.setData(new String[]{targetPath});
                            DataReact.post(path);
                            Intent intent = new Intent();
                            intent.putExtra("imagePath", targetPath);
                            intent.setAction("com.velreren.video.rn.image.pick");
                            sendBroadcast(intent);
                            finish();
                        }
                    }
                });

            }
        }, TAG);
    }

    void closeActivity() {
        finish();
    }

    /**
     * Canonicalizes a path without the prefix and a path with it, then compares their parent
     * directories. A prefix such as "../x-" moves the parent up one level, so the method returns
     * false. A failure to resolve either path also counts as false.
     */
    private boolean isPrefixInTempDirectory() {
        try {
            File expected = new File(tempDirectory + TEMP_PREFIX + JPEG_EXTRA).getCanonicalFile().getParentFile();
            File actual = new File(tempDirectory + TEMP_PREFIX + filePrefix + JPEG_EXTRA).getCanonicalFile().getParentFile();
            return expected != null && expected.equals(actual);
        } catch (IOException e) {
            return false;
        }
    }
}
