/*
 * Drives VideoRecordPermissionActivity under Robolectric. A plain caller activity calls
 * startRecordPermission, and the intent it fires is used to build the permission page. The page's
 * own permission request is then answered by calling onRequestPermissionsResult directly. setUp
 * swaps the static App.sContext for the test application by reflection and initializes Utils,
 * SPKit and ApmqContext on it; tearDown puts the held value back and resets the StatFs stats.
 * Granted answers must finish the page and start VideoRecordActivity, while a refusal must leave
 * only a dialog fragment and start nothing.
 */
package com.iqiyi.wow;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.news.videougc.activity.VideoRecordActivity;
import com.iqiyi.spkit.SPKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;

import venus.VideoExtraDataTransferBean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The permission page that the record button opens while camera or microphone is denied. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordPermissionActivityTest {
    /**
     * Order matters here: assertArrayEquals compares element by element, so the page must request
     * the camera before the microphone.
     */
    static final String[] BOTH = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    Application app;
    Field context;
    /**
     * Whatever App.sContext held before setUp, kept so tearDown can restore it and later tests see
     * the same static state.
     */
    Object heldContext;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The field is reached by reflection, and get(null) and set(null, ...) work on the static
        // field of the class rather than on an instance.
        context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        Utils.init(app);
        SPKit.getInstance().init(app);
        ApmqContext.init(app);
        // 4 GB free on the data partition, past the recorder's storage check.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
    }

    @After
    public void tearDown() throws Exception {
        ShadowStatFs.reset();
        context.set(null, heldContext);
    }

    /**
     * Builds the page the way the app does, from the intent that startRecordPermission starts on a
     * caller. It checks that creating the page already launched the system permission request, so
     * each test can go straight to the answer. Each getNextStartedActivity call takes an intent
     * off the queue, so after this the next one a test sees is whatever the page starts after the
     * answer.
     */
    VideoRecordPermissionActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoRecordPermissionActivity.startRecordPermission(caller, "u1", new VideoExtraDataTransferBean(), 0, "home", "bottom_nav", "record");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        VideoRecordPermissionActivity activity = Robolectric.buildActivity(VideoRecordPermissionActivity.class, intent).setup().get();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        return activity;
    }

    @Test
    public void asksForCameraAndMicrophoneAndOpensTheRecorderWhenBothAreGranted() {
        VideoRecordPermissionActivity activity = open();
        // getLastRequestedPermission exposes the requestCode the page chose; passing it back
        // unchanged is what lets the page match the answer to its own request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(BOTH, request.requestedPermissions);

        activity.onRequestPermissionsResult(request.requestCode, BOTH, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertTrue(activity.isFinishing());
        assertEquals(VideoRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheCameraAllowedGrantingTheMicrophoneOpensTheRecorder() {
        // With the camera already granted on the application, the page asks only for what is still
        // missing, here RECORD_AUDIO alone.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        VideoRecordPermissionActivity activity = open();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        assertTrue(activity.isFinishing());
        assertEquals(VideoRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusalShowsTheSettingsDialogAndStartsNothing() {
        VideoRecordPermissionActivity activity = open();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

        // One grant and one denial together count as a refusal. The dialog arrives through posted
        // work, so the main looper is idled before the fragment list is read.
        activity.onRequestPermissionsResult(request.requestCode, BOTH, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof SelectDialogFragment);
        // null means the page started nothing after the permission request that open() already
        // took off the queue.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
