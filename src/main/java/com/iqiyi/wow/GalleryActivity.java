/*
 * Shows one image full screen and lets the user save it. startGallery puts a parcelable
 * TtImageInfo, a position and the source bounds into the Intent. onCreate reads it back, prefers
 * urlHq over url and loads the result into the drawee view. Each click handler builds a JoinPoint
 * and a closure and hands them to ClickAspect.aroundClick; when run, the closures call
 * handleImageClick or handleSaveClick. Saving goes through ImageSaver, and the FileInfo event that
 * follows leads to a media scan and a toast. A granted result for request code 0 retries the
 * pending download.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;

import venus.comment.TtImageInfo;

public class GalleryActivity extends AppBaseActivity {

    public final static String EXTRA_IMAGE_ITEM = "intent_gallery_image_item";
    public final static String EXTRA_GALLERY_POSITION = "gallery_position";
    @BindView(R.id.image_view)
    SimpleDraweeView imageView;

    TtImageInfo imageInfo;
    String imageUrl;

    /**
     * Does nothing when context or imageInfo is null. left, top, height and width are stored under
     * plain string keys.
     */
    public static void startGallery(Context context, TtImageInfo imageInfo, int position, int left, int top, int imageHeight, int imageWidth) {

        if (context == null || imageInfo == null)
            return;
        Intent intent = new Intent(context, GalleryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_IMAGE_ITEM, imageInfo);
        intent.putExtras(bundle);
        intent.putExtra(EXTRA_GALLERY_POSITION, position);
        intent.putExtra("left", left);
        intent.putExtra("top", top);
        intent.putExtra("height", imageHeight);
        intent.putExtra("width", imageWidth);

        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 点击逻辑经切面织入，实际处理见 handleImageClick
    @OnClick(R.id.image_view)
    public void onImageClick() {
        // Uses the static part set up in the static initializer, with this activity as both this
        // and target.
        JoinPoint joinPoint = Factory.makeJP(IMAGE_CLICK_JOIN_POINT, this, this);
        ClickAspect aspect = ClickAspect.aspectOf();
        // The array order must match ImageClickClosure.run, which reads the activity at index 0
        // and the join point at index 1.
        Object[] state = {this, joinPoint};
        aspect.aroundClick(new ImageClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    // 点击逻辑经切面织入，实际处理见 handleSaveClick
    @OnClick(R.id.save)
    public void onSaveClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(SAVE_CLICK_JOIN_POINT, this, this, view);
        ClickAspect aspect = ClickAspect.aspectOf();
        // The order must match SaveClickClosure.run, which casts index 0 to the activity, index 1
        // to the clicked view and index 2 to the join point.
        Object[] state = {this, view, joinPoint};
        aspect.aroundClick(new SaveClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Runs on the main thread because it sends a broadcast and shows a toast. The path toast
     * appears whether or not the save succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getImageSaveEvent(FileInfo fileInfo) {
        if (fileInfo.getSuccess()) {
            //把文件插入到系统图库
            Uri uri = Uri.fromFile(fileInfo.getFile());
            // The scan broadcast makes the saved file show in the system gallery. It is sent only
            // on success.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
        TextToast.showShortToast(this, fileInfo.getPath());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        setStatusBarFontStyle(false);
        mUnbinder = ButterKnife.bind(this);
        if (getIntent() == null) {
            this.finish();
        }
        imageInfo = getIntent().getParcelableExtra(EXTRA_IMAGE_ITEM);
        // The high-quality URL is used whenever it is non-null; url is the fallback.
        imageUrl = imageInfo.urlHq == null ? imageInfo.url : imageInfo.urlHq;
        if (imageUrl == null) {
            TextToast.showShortToast(this, "url 非法！") ;
            finish();
        }
        imageView.setImageURI(imageUrl);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0:
                // For code 0, only a non-empty result whose first entry is granted retries the
                // pending download. An empty result counts as a refusal and shows the failure
                // toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImageSaver.retryPendingDownload(this);
                } else {
                    TextToast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Any other request code goes to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    /**
     * Both static parts are filled once in the static block below, before any click can read them.
     */
    private static JoinPoint.StaticPart SAVE_CLICK_JOIN_POINT;
    private static JoinPoint.StaticPart IMAGE_CLICK_JOIN_POINT;

    static {
        initJoinPoints();
    }
    /**
     * With no URL it shows the save_test string instead of saving.
     */
    static final void handleSaveClick(GalleryActivity activity, View view, JoinPoint joinPoint) {
        if (activity.imageUrl == null) {
            TextToast.makeText(activity, activity.getResources().getString(R.string.save_test), Toast.LENGTH_SHORT).show();
            return;
        }
        ImageSaver.saveImage(activity, activity.imageUrl);
    }

    /**
     * Tapping the image closes the gallery.
     */
    static final void handleImageClick(GalleryActivity activity, JoinPoint joinPoint) {
        activity.finish();
    }

    private static void initJoinPoints() {
        // Each makeSJP call describes one click method by kind, name, declaring type, parameter
        // type and name, and return type. These entries must be kept in step with onSaveClick and
        // onImageClick if their signatures change.
        Factory factory = new Factory("GalleryActivity.java", GalleryActivity.class);
        SAVE_CLICK_JOIN_POINT
                = factory.makeSJP("method-execution",
                                            factory.makeMethodSig("1",
                                                                 "onSaveClick",
                                                                 "com.iqiyi.wow.GalleryActivity",
                                                                 "android.view.View",
                                                                 "view",
                                                                 "",
                                                                 "void"),
                                            89);
        IMAGE_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                                                         factory.makeMethodSig("1",
                                                                            "onImageClick",
                                                                            "com.iqiyi.wow.GalleryActivity",
                                                                            "",
                                                                            "",
                                                                            "",
                                                                            "void"),
                                                      100);
    }
}
