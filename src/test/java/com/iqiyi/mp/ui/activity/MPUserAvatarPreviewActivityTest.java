/*
 * Drives the avatar preview screen against a loopback HttpServer that serves a 4×4 PNG at
 * /large.png; /small.png has no handler. In the save test, the storage permission is granted, save
 * is tapped, and the test waits for the saved tip. It then expects exactly one non-empty .jpg in
 * the iqiyi_avatar folder on external storage. In the other test, no permission is granted: save
 * only shows the refusal tip, and tapping the large avatar finishes the activity.
 */
package com.iqiyi.mp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.mp.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MPUserAvatarPreviewActivityTest {

    /**
     * Started fresh before each test and stopped after it.
     */
    HttpServer server;
    /**
     * Holds the scheme, loopback host and the port the server was actually given; the activity's
     * URLs are built from it.
     */
    String base;

    /** Starts Fresco as the app does at launch, and serves a small PNG at /large.png. */
    @Before
    public void startServer() throws IOException {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(RuntimeEnvironment.getApplication());
        // The PNG is encoded once, so its byte count is known before any request and can be sent
        // as the exact Content-Length.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port, and backlog 0 uses the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/large.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ex.getResponseHeaders().set("Content-Type", "image/png");
                // The fixed length must equal the bytes written next, or the exchange is left
                // incomplete.
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A zero delay closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** The text of the last tip shown. */
    static String latestTip() {
        // The toast uses a custom view, so its text is read from that view's message TextView.
        // Returns null when no toast has been shown yet.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(org.velreren.widget.toast.R.id.message)).getText().toString();
    }

    MPUserAvatarPreviewActivity open() {
        // Both URLs travel inside one Bundle under "dataKey".
        Bundle data = new Bundle();
        data.putString("smallUrlKey", base + "/small.png");
        data.putString("largeUrlKey", base + "/large.png");
        Intent intent = new Intent().putExtra("dataKey", data);
        return Robolectric.buildActivity(MPUserAvatarPreviewActivity.class, intent).setup().get();
    }

    /** With the storage permission, save downloads the large avatar and puts it in the gallery folder. */
    @Test
    public void savesLargeAvatar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MPUserAvatarPreviewActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_small_avatar).getVisibility());
        activity.findViewById(R.id.mp_user_avatar_save_tv).performClick();
        // The save finishes on another thread, so the test waits up to 300 × 50 ms = 15 s. It
        // idles the main looper each round so that the tip posted back to the main thread gets
        // shown.
        for (int i = 0; i < 300 && !"已保存到相册".equals(latestTip()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("已保存到相册", latestTip());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "iqiyi_avatar").listFiles();
        // The check for exactly one file relies on the storage folder starting empty in each test
        // environment.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertTrue(saved[0].length() > 0);
    }

    /** Without the permission save only says so; tapping the avatar closes the screen. */
    @Test
    public void saveWithoutPermissionRefused() {
        MPUserAvatarPreviewActivity activity = open();
        activity.findViewById(R.id.mp_user_avatar_save_tv).performClick();
        // One idle runs whatever the click posted to the main thread before the tip is read.
        ShadowLooper.idleMainLooper();
        assertEquals("没有权限,保存失败", latestTip());
        activity.findViewById(R.id.iv_large_avatar).performClick();
        assertTrue(activity.isFinishing());
    }
}
