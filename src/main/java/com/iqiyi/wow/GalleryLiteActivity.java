/*
 * Full-screen image gallery screen holding a GalleryLiteFragment. startGallery packs the image,
 * its position, the bounds of the tapped view, tracking strings and the content id into extras,
 * and onCreate passes all extras to the fragment. Through its main-thread subscriber method it
 * receives FileInfo events, asks the media scanner to index successfully saved files, and shows
 * the path in a toast. Permission request code 0 retries a pending image download when granted.
 * Finishing the screen first posts a NotifyEvent.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.iqiyi.App;
import com.iqiyi.comment.R;
import org.teldetix.android.widgets.TextToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.comment.TtImageInfo;

public class GalleryLiteActivity extends PingbackBaseActivity {

    /**
     * Keys for intent extras; startGallery writes only some of them.
     */
    public static final String GALLERY_NEWS_ID = "gallery_news_id";
    public static final String IS_GALLERY = "is_gallery";
    public static final String GALLERY_POSITION = "gallery_position";
    public static final String INTENT_GALLERY_IMAGE_LIST = "intent_gallery_image_list";
    public static final String INTENT_GALLERY_IMAGE_ITEM = "intent_gallery_image_item";

    public static final String IS_LIKE = "is_like";
    public static final String IS_FAVORITE = "is_favorite";
    public static final String LIKE_COUNT = "like_count";
    public static final String COMMENT_COUNT = "comment_count";
    public static final String SHOW_COMMENT_DIALOG = "show_comment_dialog";
    public static final String TYPE_OPEN = "type_open";
    public static final String SHOW_KEYBOARD = "show_keyboard";
    public static final String IS_GALLERY_TO_NEWS = "is_gallery_to_news";
    public static final String GALLERY_IMAGE_INFO_LIST = "gallery_image_info_list";

    public static final int DEFAULT_TYPE = 0;

    FragmentManager fragmentManager;
    Fragment contentFragment;
    ImageView imageView;
    Toast toast;
    Runnable pendingRunnable;
    boolean pendingFlag;
    boolean secondaryFlag;

    public static void startGallery(Context context, TtImageInfo ttImageInfo, int position,
            boolean isGallery, boolean isGalleryToNews, int left, int top, int height, int width,
            String s2, String s3, String s4, long contId) {
        // A null image starts nothing.
        if (ttImageInfo == null) {
            return;
        }
        Intent intent = new Intent(App.get(), GalleryLiteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_GALLERY_IMAGE_ITEM, ttImageInfo);
        intent.putExtras(bundle);
        intent.putExtra(GALLERY_POSITION, position);
        intent.putExtra(IS_GALLERY, isGallery);
        intent.putExtra(IS_GALLERY_TO_NEWS, isGalleryToNews);
        intent.putExtra("left", left);
        intent.putExtra("top", top);
        intent.putExtra("height", height);
        intent.putExtra("width", width);
        // Written as a byte, so a reader must fetch it with a byte getter.
        intent.putExtra(TYPE_OPEN, (byte) 2);
        intent.putExtra("s2", s2);
        intent.putExtra("s3", s3);
        intent.putExtra("s4", s4);
        intent.putExtra(GALLERY_NEWS_ID, contId);
        // Time of the tap in milliseconds since the epoch, taken just before the activity is
        // started.
        intent.putExtra("onclicktime", System.currentTimeMillis());
        // Without an Activity context, the application context starts the screen, which requires
        // the new-task flag.
        if (context != null && context instanceof Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity) context).startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.get().startActivity(intent);
        }
    }

    void showToast(String msg) {
        // Any toast still showing is cancelled first, so a new message replaces it instead of
        // queueing behind it.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = TextToast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Posted before super.finish runs, so subscribers are told on every finish path.
        EventBusHelper.post(new NotifyEvent());
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getImageSaveEvent(FileInfo fileInfo) {
        // Only a successful save is announced to the media scanner; the path toast is shown either
        // way.
        if (fileInfo.getSuccess()) {
            Uri uri = Uri.fromFile(fileInfo.getFile());
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
        showToast(fileInfo.getPath());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_lite_gallery);
        Bundle bundle = super.getIntent().getExtras();
        fragmentManager = super.getSupportFragmentManager();
        // After recreation, the fragment manager already holds the restored fragment in the
        // container. That fragment is reused instead of building a new one from the extras.
        contentFragment = fragmentManager.findFragmentById(R.id.fragment_lite_wrapper);
        if (contentFragment == null) {
            contentFragment = GalleryLiteFragment.newInstance(bundle);
        }
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_lite_wrapper, contentFragment).commit();
    }

    @Override
    public void onDestroy() {
        fragmentManager = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Only request code 0 is handled here; other codes go to the superclass.
        if (requestCode != 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first result is checked, so a request for several permissions counts as
            // granted when the first one is.
            ImageSaver.retryPendingDownload(this);
        } else {
            this.showToast("授权失败");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
