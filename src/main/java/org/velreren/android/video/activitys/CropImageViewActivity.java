/*
 * Lets the user crop an image given as a URI string in the "data" extra, and returns the crop as a
 * JPEG file URI. onCreate calls loadBitmap, which decodes the image downsampled toward screen size
 * and rotated by its EXIF orientation, then shows it in the CropImageView. A failed load closes
 * the activity. save writes the crop to a fixed file in the external cache dir and sets RESULT_OK
 * with its URI, while cancel closes without a result. The bitmap field is shared by loading,
 * saving and onDestroy.
 */
package org.velreren.android.video.activitys;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.qypage.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.widget.cropview.CropImageView;

public class CropImageViewActivity extends Activity {
    /**
     * Holds the decoded source image. save replaces it with the cropped image.
     */
    Bitmap bitmap;
    Uri sourceUri;
    CropImageView cropView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        cropView = (CropImageView) findViewById(R.id.crop_image);
        // loadBitmap can return true with a null bitmap when the second decode fails, so both
        // results are checked.
        if (loadBitmap()) {
            if (bitmap != null) {
                cropView.setImageBitmap(bitmap);
            } else {
                CoreLog.log("CropImageViewActivity", "target is invalidate , data = ", sourceUri);
                finish();
            }
        } else {
            CoreLog.log("CropImageViewActivity", "target is invalidate , data = ", sourceUri);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cropView != null) {
            cropView.release();
        }
        if (bitmap != null){
            bitmap.recycle();
        }
    }

    /**
     * Maps EXIF orientation to 90, 180 or 270 degrees. A normal, flipped or unreadable
     * orientation, or an empty path, gives 0.
     */
    int getExifRotation(String imgPath) {
        if (StringUtils.isEmpty(imgPath)) {
            return 0;
        }
        try {
            ExifInterface exifInterface = new ExifInterface(imgPath);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int degree = 0;
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
            return degree;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取照片路径
     */
    String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String srcImgPath = null;
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            srcImgPath = cursor.getString(column_index);
        } catch (RuntimeException e) {
            ExceptionUtils.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return srcImgPath;
    }

    void closeQuietly(Closeable target) {
        if (target != null) {
            try {
                target.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    boolean loadBitmap() {
        if (getIntent() != null) {
            String data = IntentUtils.getStringExtra(getIntent(), "data");
            if (!StringUtils.isEmpty(data)) {
                sourceUri = Uri.parse(data);
            }
        }

        // Without a usable data extra there is nothing to crop, and onCreate then finishes.
        if (sourceUri == null) {
            return false;
        }
        //get the screen dimensions
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the dimensions, and decodeStream returns null here.
        o.inJustDecodeBounds = true;
        InputStream iStream = null;
        InputStream iStream1 = null;

        try {
            iStream = getContentResolver().openInputStream(sourceUri);
            // returns null, sets bitmap dimensions in options
            bitmap = BitmapFactory.decodeStream(iStream, null, o);
            //get max zoom ratio
            int originWidth = o.outWidth;
            int originHeight = o.outHeight;
            // Compares the image to the screen using the smaller of the two ratios. Example: a
            // 4000x3000 image on a 1080x1920 screen gives min(3.70, 1.56) = 1.56, so inSampleSize
            // is 2. A ratio above 2 gives 4, and a ratio of 1 or less decodes full size.
            float maxScale = Math.min(originWidth * 1.0f / dm.widthPixels, originHeight * 1.0f / dm.heightPixels);
            o.inJustDecodeBounds = false;
            if (maxScale > 1) {
                o.inSampleSize = maxScale > 2 ? 4 : 2;
            }
            // A fresh stream is opened because the bounds pass has consumed the first one.
            iStream1 = getContentResolver().openInputStream(sourceUri);
            bitmap = BitmapFactory.decodeStream(iStream1, null, o);
            // rotate the bitmap according to the image's EXIF orientation
            int rotation = getExifRotation(getPathFromUri(sourceUri));
            if (rotation != 0 && bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whether decoding succeeded or not. Null streams are skipped.
            closeQuietly(iStream);
            closeQuietly(iStream1);
        }
        // Reached only after a FileNotFoundException while opening a stream.
        return false;
    }

    public void cancel(View view) {
        // Finishing without setResult leaves the result as RESULT_CANCELED.
        finish();
    }

    public void save(View view) {
        // Ignored while the crop view is busy or the activity is already closing.
        if (cropView.isBusy() || isFinishing()) {
            return;
        }
        bitmap = cropView.getCropImage();
        Intent intent = new Intent();
        File target = new File(getExternalCacheDir(), "crop");
        if (!target.exists()) {
            target.mkdirs();
        }
        // The file name is fixed, so each save overwrites the previous crop.
        File destFile = new File(target, "crop_image.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure closes without RESULT_OK, so the caller sees a cancel.
            finish();
            return;
        } finally {
            closeQuietly(out);
        }
        intent.setData(Uri.fromFile(destFile));
        setResult(RESULT_OK, intent);
        cropView.release();
        bitmap.recycle();
        finish();
    }
}
