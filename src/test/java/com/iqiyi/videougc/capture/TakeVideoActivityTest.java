/*
 * Drives the capture page from its router entry to a publish result. The test enables the camera
 * feature, stores an orientation preference, initialises AppContext and ARouter, navigates with
 * PageRouter.buildTakeVideo and polls until an activity start is recorded. It then builds
 * TakeVideoActivity, checks that the video fragment is attached, posts a successful publish status
 * and reads the latest toast. tearDown resets the shared state: the capture manager, the
 * activity's static listener held by PublishStatusTracker, and AppContext.
 */
package com.iqiyi.videougc.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.iqiyi.routeapi.router.page.PageRouter;
import com.iqiyi.wow.AppContext;
import com.velreren.shortvideo.videocap.manager.CaptureManager;
import com.velreren.shortvideo.videocap.utils.PublishStatusTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The capture page of the video UGC module, opened by its route; it tells how a publish ended. */
@RunWith(RobolectricTestRunner.class)
public class TakeVideoActivityTest {
    ActivityController<TakeVideoActivity> controller;

    @After
    public void tearDown() throws Exception {
        // Null when the test failed before the activity was built.
        if (controller != null) {
            controller.destroy();
        }
        CaptureManager.getInstance().release();
        // The tracker is a singleton that outlives the test, so the activity's static listener is
        // removed from its private list by reflection, and the static reference is then cleared.
        java.lang.reflect.Field listeners = PublishStatusTracker.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((java.util.List<?>) listeners.get(PublishStatusTracker.getInstance())).remove(TakeVideoActivity.captureListener);
        TakeVideoActivity.captureListener = null;
        AppContext.init(null);
    }

    @Test
    public void opensByItsRouteAndToastsTheEndOfAPublish() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // Written with commit rather than apply, so the preference is stored before the page reads
        // it.
        app.getSharedPreferences("short_video_config", 0).edit().putInt("cap_activity_orientation", 1).commit();
        AppContext.init(app);
        ARouter.init(app);
        PageRouter.buildTakeVideo().navigation(app);
        Intent opened = null;
        // Up to 750 rounds of 20 ms, about 15 seconds, because navigation may finish off the main
        // thread; each round drains the main looper before checking for a started activity.
        for (int i = 0; i < 750 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(app).getNextStartedActivity();
        }
        // opened stays null if nothing started within the polling window, and the test then fails
        // here.
        assertEquals(TakeVideoActivity.class.getName(), opened.getComponent().getClassName());

        controller = Robolectric.buildActivity(TakeVideoActivity.class).setup();
        TakeVideoActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("video") != null);
        // Delivers a successful publish status to the tracker's listeners; any toast they post
        // appears only after the main looper is idled.
        PublishStatusTracker.getInstance().notifyStatus("7", PublishStatusTracker.Action.Publish, PublishStatusTracker.State.Succeed, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text of the success toast.
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }
}
