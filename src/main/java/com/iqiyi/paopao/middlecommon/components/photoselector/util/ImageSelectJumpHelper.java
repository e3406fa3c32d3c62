package com.iqiyi.paopao.middlecommon.components.photoselector.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.iqiyi.paopao.middlecommon.components.photoselector.helper.PhotoPreferences;
import com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity.ImagePreviewActivity;
import com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity.TakePhotoActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo picker's ways out: the preview of a selection (or of an album, at a photo) and the
 * camera, whose picture path is kept under "pb_new_picture" for the picker to read back.
 */
public class ImageSelectJumpHelper {

    public static final String KEY_SELECTED = "selected_paths";
    public static final String KEY_ALL = "all_paths";
    public static final String KEY_POSITION = "position";
    public static final String KEY_SELECTION_MODE = "selection_mode";
    public static final String KEY_SOURCE_ID = "source_id";
    /** Request of the camera: the picker reads its result under this code. */
    static final int REQUEST_TAKE_PHOTO = 3;

    /** The preview of selection; a new camera shot (the last one) is shown first. */
    public static void openPreview(Context context, ArrayList<String> selection, int selectionMode,
                                   boolean fromCamera, int requestCode, String sourceId) {
        openPreviewWithAll(context, selection, selection, fromCamera ? selection.size() - 1 : 0, selection.size(),
                selectionMode, requestCode, sourceId, fromCamera, false);
    }

    /** The preview of all pictures, at position, with selection selected. */
    public static void openPreviewWithAll(Context context, ArrayList<String> selection, ArrayList<String> all, int position,
                                          int initialCount, int selectionMode, int requestCode, String sourceId,
                                          boolean fromCamera, boolean single) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(KEY_SELECTED, new ArrayList<>(selection));
        intent.putStringArrayListExtra(KEY_ALL, new ArrayList<>(all));
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_SELECTION_MODE, selectionMode);
        intent.putExtra(KEY_SOURCE_ID, sourceId);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Opens the camera, or asks for the camera permission (request 5) first. */
    public static void takePhoto(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 5);
            return;
        }
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "pp_" + System.currentTimeMillis() + ".jpg");
        PhotoPreferences.getInstance().putString(activity, "pb_new_picture", file.getAbsolutePath());
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }
}
