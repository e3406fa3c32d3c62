/*
 * Launches the system camera with the caller's EXTRA_OUTPUT and, on a successful result, collects
 * the saved picture path from photo preferences. The collected list is broadcast as a DataReact
 * event tagged with the source id when the activity is destroyed, so the event fires only after
 * finish and only if a picture was found.
 */
package com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.iqiyi.paopao.middlecommon.components.photoselector.helper.PhotoPreferences;
import com.iqiyi.paopao.tool.file.FileUtils;
import org.velreren.android.corejar.debug.DebugLog;

import org.teldetix.datareact.DataReact;
import org.teldetix.datareact.DataEvent;

import java.util.ArrayList;

public class TakePhotoEmptyActivity extends FragmentActivity {
    public static String sourceIdKey = "source_id";
    String sourceId;
    ArrayList<String> pictures = new ArrayList<>();

    static int REQUEST_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The source id is echoed back in the event so that listeners can tell which caller
        // started the capture.
        sourceId = getIntent().getStringExtra("source_id");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                (Parcelable) getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        try {
            // If starting the capture intent throws, the exception is caught and the screen closes
            // with nothing posted.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            finish();
            DebugLog.error("catch系统抛出的Exception防止程序崩溃，exception:" + e.getCause());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && RESULT_OK == resultCode) {

            String path = null;
            if (TextUtils.isEmpty(path)) {
                // The path comes from the "pb_new_picture" preference and defaults to empty, which
                // the check below rejects.
                path = PhotoPreferences.getInstance().getString(this, "pb_new_picture", "");
            }

            if (!TextUtils.isEmpty(path) && FileUtils.exists(path)) {
                // The list is replaced with just this one path, so the event carries at most one
                // picture.
                pictures = new ArrayList<>();
                pictures.add(path);
            }
        }

        // The activity finishes on every result, including a cancel; onDestroy then decides
        // whether to post.
        TakePhotoEmptyActivity.this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An empty list, as after a cancel or a missing file, means no event is posted.
        if (pictures.size() > 0) {
            DataReact.post(new DataEvent("pp_common_2", sourceId, pictures));
        }
    }

}
