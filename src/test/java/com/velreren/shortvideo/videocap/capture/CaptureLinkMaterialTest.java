/*
 * Opens ShortVideoCapActivity with a reg_key route naming music 14 and sticker 2, with the API
 * host pointed at the StandInServer. The test polls the main looper until the video fragment has
 * its audio material. It then checks the track's id and name and the sticker's id. tearDown
 * destroys the activity, releases CaptureManager, restores the saved API host and restores the
 * served app.
 */
package com.velreren.shortvideo.videocap.capture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.iqiyi.wow.ApiHostConfig;
import com.iqiyi.wow.ServedApp;
import com.velreren.shortvideo.videocap.manager.CaptureManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** A capture link naming a music track and a sticker: the capture tab gets both from the short-video server. */
@RunWith(RobolectricTestRunner.class)
public class CaptureLinkMaterialTest {
    ActivityController<ShortVideoCapActivity> controller;
    /**
     * The API host in place before the test, put back in tearDown.
     */
    String host;
    ServedApp served;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.destroy();
        }
        CaptureManager.getInstance().release();
        ApiHostConfig.getConfig().apiHost = host;
        served.restore();
    }

    @Test
    public void theNamedTrackAndStickerReachTheCaptureTab() throws Exception {
        served = ServedApp.install();
        Application app = served.app;
        // Camera feature, portrait preference and both permissions are set before setup so the
        // activity opens its video tab.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        app.getSharedPreferences("short_video_config", 0).edit().putInt("cap_activity_orientation", 1).commit();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        host = ApiHostConfig.getConfig().apiHost;
        ApiHostConfig.getConfig().apiHost = "http://" + StandInServer.shared().address();
        // The ids sit in a query string nested two biz_params levels deep in the JSON.
        String route = "{\"biz_params\":{\"biz_params\":\"musicId=14&stickerId=2\"}}";
        controller = Robolectric.buildActivity(ShortVideoCapActivity.class, new Intent().putExtra("reg_key", route)).setup();
        WindowClassLoader video = (WindowClassLoader) controller.get().getSupportFragmentManager().findFragmentByTag("video");
        // Up to 750 rounds of a 20 ms sleep plus an idle, about 15 s, letting background loading
        // finish and its results be delivered on the main looper.
        for (int i = 0; i < 750 && video.audioMaterial == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(14, video.audioMaterial.id);
        assertEquals("轻音乐 2", video.audioMaterial.name);
        assertEquals(2, video.sticker.id);
    }
}
