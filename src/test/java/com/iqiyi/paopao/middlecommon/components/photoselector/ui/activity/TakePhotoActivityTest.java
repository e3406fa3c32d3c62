/*
 * Opens TakePhotoActivity with a back camera registered in Robolectric's camera shadow and an
 * output file uri. It hands the activity a surface texture directly and presses the shutter. It
 * then waits until the picture has been written to the uri and returned as the result.
 */
package com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.TextureView;

import com.iqiyi.paopao.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoActivityTest {

    /** Once the preview shows, the button takes a picture, writes it to the given uri and answers with it. */
    @Test
    public void takenPictureIsWrittenToOutput() throws Exception {
        // Registers camera 0 as back-facing so the activity has a camera to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        // Uses the temp directory with a nanoTime name, so the output file is new for each run.
        File out = new File(File.createTempFile("dir", "").getParentFile(), "photo-" + System.nanoTime() + ".jpg");
        Uri output = Uri.fromFile(out);
        TakePhotoActivity activity = Robolectric.buildActivity(TakePhotoActivity.class,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output)).setup().get();
        // The activity sets a rotation of 90 on the camera parameters.
        assertEquals(90, shadowOf(activity.camera.getParameters()).getRotation());

        TextureView texture = activity.findViewById(R.id.pp_texture_view);
        // No real surface is created under Robolectric, so the surface callback is called directly
        // with a 720x1280 size.
        activity.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        activity.findViewById(R.id.btn_take_photo).performClick();
        // The shutter stops being clickable once a picture is under way.
        assertFalse(activity.findViewById(R.id.btn_take_photo).isClickable());
        // Waits up to 300 rounds of 50 ms, about 15 s, for the capture to finish and the activity
        // to close.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertTrue(out.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(output, shadowOf(activity).getResultIntent().getData());
        assertTrue(texture.getSurfaceTextureListener() == activity);
    }
}
