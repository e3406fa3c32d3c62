package com.iqiyi.wow;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.activity.VideoRecordActivity;
import com.iqiyi.spkit.SPKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

import venus.VideoExtraDataTransferBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The recorder screen, opened as its start helper opens it, with camera and microphone granted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeLibraries.Recorder.class, NativeLibraries.Editor.class, NativeLibraries.Media.class})
public class VideoRecordActivityTest {
    Application app;
    Field context;
    Object heldContext;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        Utils.init(app);
        SPKit.getInstance().init(app);
        ApmqContext.init(app);
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    @After
    public void tearDown() throws Exception {
        ShadowCamera.clearCameraInfo();
        context.set(null, heldContext);
    }

    @Test
    public void opensWithCameraAndRecordButton() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoRecordActivity.start(caller, null, new VideoExtraDataTransferBean(), 0, null, "home", "bottom_nav", "record");
        Intent intent = shadowOf(caller).getNextStartedActivity();

        VideoRecordActivity activity = Robolectric.buildActivity(VideoRecordActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lottie_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_displayView).getVisibility());
    }
}
