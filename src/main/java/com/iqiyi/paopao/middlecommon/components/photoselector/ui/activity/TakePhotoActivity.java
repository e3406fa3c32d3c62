/*
 * Runs a custom camera screen that previews into a TextureView and saves one shot to the Uri
 * passed as MediaStore.EXTRA_OUTPUT in the starting intent. onCreate opens and configures the
 * camera. Once the surface is ready, the preview starts and the button is wired to take a picture.
 * The picture's bytes are written on a background job, and the outcome is reported on the main
 * thread before the activity finishes. Button clicks pass through the pingback aspect, which runs
 * the actual capture through a closure, and the camera is stopped and released when the surface is
 * destroyed.
 */
package com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;

import com.iqiyi.paopao.common.R;
import com.iqiyi.paopao.middlecommon.components.photoselector.camera.CameraController;
import com.iqiyi.paopao.middlecommon.components.photoselector.helper.CameraProvider;
import com.iqiyi.paopao.tool.file.FileUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.velreren.android.corejar.debug.DebugLog;
import com.iqiyi.paopao.widget.toasts.PaoPaoTips;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import java.io.File;
import java.io.IOException;

import org.velreren.basecore.jobquequ.JobManagerUtils;

public class TakePhotoActivity extends Activity implements TextureView.SurfaceTextureListener {
    CameraController camera;
    Uri outputUri;
    Button takePhotoButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pp_activity_custom_photo);

        TextureView textureView = findViewById(R.id.pp_texture_view);
        takePhotoButton = findViewById(R.id.btn_take_photo);
        Intent intent = getIntent();
        if (null != intent) {
            // The target Uri is read once here; the picture callback later uses its path both as
            // the file to write and as the result data.
            outputUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        }
        textureView.setSurfaceTextureListener(this);
        // The camera is opened before any surface exists, so the preview can only start later, in
        // onSurfaceTextureAvailable.
        camera = CameraProvider.openCamera();
        // Display orientation and picture rotation are both set to 90 so that the preview and the
        // saved JPEG come out in portrait; the requested picture size is 1280x720.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRotation(90);
        parameters.setPictureSize(1280, 720);
        camera.setParameters(parameters);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            // The click listener keeps this preview session; until this callback runs, the button
            // has no listener and does nothing.
            final CameraController.PreviewSession preview = camera.startPreview(surface);
            // Autofocus is triggered once when the preview starts, and its result is ignored.
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                }
            });

            final CameraController.PictureCallback callback = new CameraController.PictureCallback() {
                @Override
                public void onPictureTaken(final byte[] bs, CameraController.PreviewSession helper) {
                    DebugLog.debug("@@@@@: " + outputUri.getPath() + " $$$$$: " + outputUri.toString());
                    // Write the picture off the main thread, then report the result on it.
                    JobManagerUtils.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Whether this file exists after the write decides success: a failed
                            // write deletes any partial file, so the check below reports failure.
                            final File file = new File(outputUri.getPath());
                            try {
                                FileUtils.writeBytes(bs, outputUri.getPath());
                            } catch (IOException e) {
                                e.printStackTrace();
                                file.delete();
                            }
                            // Setting the result and finishing are posted to the main looper
                            // because this runnable runs on a job thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (file.exists()) {
                                        Intent intent = new Intent();
                                        intent.setData(outputUri);
                                        // On success the caller receives RESULT_OK with the output
                                        // Uri as data; on failure no result is set, so the caller
                                        // sees the default canceled result.
                                        setResult(RESULT_OK, intent);
                                    } else {
                                        PaoPaoTips.show(TakePhotoActivity.this, "失败");
                                    }

                                    TakePhotoActivity.this.finish();
                                }
                            });
                        }
                    }, "TakePhotoActivity::EasyPhoto callback");
                }
            };
            // The listener disables the button on the first click, so only one capture runs per
            // screen.
            takePhotoButton.setOnClickListener(new TakePhotoClickListener(this, preview, callback));
        } catch (IOException e) {
            e.printStackTrace();
            PaoPaoTips.show(this, "失败");
            finish();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        camera.stopPreview();
        // Returning true lets the TextureView release the SurfaceTexture itself once the camera
        // has been freed.
        camera.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Click listener of the take-photo button, woven with the pingback aspect.
     */
    static class TakePhotoClickListener implements View.OnClickListener {
        /**
         * This static part is shared by all instances; it is built once in the static initializer
         * and combined with each click's target and view into a join point.
         */
        static JoinPoint.StaticPart joinPoint;
        TakePhotoActivity activity;
        CameraController.PreviewSession preview;
        CameraController.PictureCallback callback;

        static {
            initJoinPoints();
        }

        TakePhotoClickListener(TakePhotoActivity activity,
                CameraController.PreviewSession preview,
                CameraController.PictureCallback callback) {
            this.activity = activity;
            this.preview = preview;
            this.callback = callback;
        }

        private static void initJoinPoints() {
            // Describes onClick(View) to the aspect runtime so that pingbacks can identify which
            // method was clicked.
            Factory factory = new Factory("TakePhotoActivity.java", TakePhotoClickListener.class);
            joinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity.TakePhotoActivity$TakePhotoClickListener",
                            "android.view.View", "v", "", "void"), 101);
        }

        // Original body of onClick, run through the closure.
        static void onClickAdvice(TakePhotoClickListener listener, View v, JoinPoint point) {
            // The finally block makes the aspect's afterClick run even when takePicture throws.
            try {
                // Clickable is turned off before the capture so that repeated taps cannot start a
                // second picture.
                listener.activity.takePhotoButton.setClickable(false);
                listener.preview.takePicture(CameraController.TakePictureRequest.create().callback(listener.callback));
            } finally {
                PingbackAspect.aspectOf().afterClick(point);
            }
        }

        @Override
        public void onClick(View v) {
            // Builds this click's join point, then hands the aspect a closure holding the
            // listener, view and point; aroundClick decides when the closure runs.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            PingbackAspect aspect = PingbackAspect.aspectOf();
            Object[] arguments = {this, v, point};
            aspect.aroundClick(new TakePhotoClickClosure(arguments).linkClosureAndJoinPoint(69648));
        }

        /**
         * Holds {listener, view, join point} so the pingback aspect can run the take-photo click.
         */
        static class TakePhotoClickClosure extends AroundClosure {

            TakePhotoClickClosure(Object[] state) {
                super(state);
            }

            @Override
            public Object run(Object[] args) {
                // The state order must match the array built in onClick: listener, view, join
                // point.
                Object[] state = this.state;
                TakePhotoClickListener.onClickAdvice((TakePhotoClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
