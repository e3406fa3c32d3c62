/*
 * Drives ShortVideoCapActivity through Robolectric with a camera feature and a portrait
 * orientation preference set in setUp. With camera and audio granted, it opens a single-tab pager
 * whose video fragment is a WindowClassLoader, and the permission tip page stays hidden. When the
 * camera permission is refused, the tip page shows, and its button starts the system's application
 * details screen for this package. tearDown destroys the activity and releases CaptureManager.
 */
package com.velreren.shortvideo.videocap.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.manager.CaptureManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The capture screen: its video tab over the camera; refused permissions show the tip page that leads to the settings. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoCapActivityTest {
    ActivityController<ShortVideoCapActivity> controller;
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Reports a camera on the shadowed package manager.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // portrait layout (the landscape one defers its setup to the restart after turning)
        app.getSharedPreferences("short_video_config", 0).edit().putInt("cap_activity_orientation", 1).commit();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        CaptureManager.getInstance().release();
    }

    @Test
    public void opensOnTheVideoTab() {
        // Granted before setup so the activity finds both permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(ShortVideoCapActivity.class).setup();
        ShortVideoCapActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        ViewPager tabs = activity.findViewById(R.id.vpOperation);
        // The pager has exactly one page, the video tab.
        assertEquals(1, tabs.getAdapter().getCount());
        assertEquals("拍摄", ((TextView) tabs.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("video") instanceof WindowClassLoader);
        // The permission tip page stays hidden when both permissions are held.
        assertEquals(View.GONE, activity.findViewById(R.id.pp_auth_layout).getVisibility());
    }

    @Test
    public void refusedCameraShowsTheTipPageWhoseButtonOpensTheSettings() {
        // No permissions are granted in this test.
        controller = Robolectric.buildActivity(ShortVideoCapActivity.class).setup();
        ShortVideoCapActivity activity = controller.get();
        // Delivers a denied camera result directly, as the system would after the activity's
        // request.
        activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pp_auth_layout).getVisibility());

        activity.findViewById(R.id.pp_camera_permission_granted).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent's data is a package URI for this application.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
