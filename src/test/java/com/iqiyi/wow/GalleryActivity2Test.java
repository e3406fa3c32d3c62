/*
 * Robolectric tests for GalleryActivity2 and the VideoPreviewFragment2 it hosts. setUp runs the
 * launch steps the page relies on: click handling, Fresco, the App class's static context, Utils,
 * SPKit and muted pingbacks. tearDown puts the saved context back and restores the pingbacks. The
 * Intent that start() fires is taken from the caller's shadow and used to build the page.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.teldetix.android.widgets.FastVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The video preview page plays the given address over its cover; a tap closes it; with no address it says so and closes. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivity2Test {
    /**
     * A reflective handle on the App class's static sContext field, plus the value it held before
     * setUp replaced it, so tearDown can restore that value.
     */
    java.lang.reflect.Field context;
    Object heldContext;
    QuietPingbacks pingbacks;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.enableClicks();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // nativeLibraryDir is set before initFresco, which needs a native library folder that the
        // test host does not give.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
        context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        com.iqiyi.libraries.utils.Utils.init(app);
        com.iqiyi.spkit.SPKit.getInstance().init(app);
        pingbacks = QuietPingbacks.install(app, null);
    }

    @After
    public void tearDown() throws Exception {
        context.set(null, heldContext);
        pingbacks.restore();
    }

    @Test
    public void playsTheGivenVideoAndATapOnItCloses() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryActivity2.start(caller, "http://127.0.0.1/v/clip.mp4", "");
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        GalleryActivity2 activity = Robolectric.buildActivity(GalleryActivity2.class, started).setup().get();
        VideoPreviewFragment2 fragment = (VideoPreviewFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        FastVideoView video = activity.findViewById(R.id.video_preview);
        assertEquals(fragment.videoView, video);
        assertEquals("http://127.0.0.1/v/clip.mp4", fragment.httpUrl);

        // A 320 by 480 surface is handed to the fragment directly, as if its texture view had
        // become ready. After that the overlay is expected to be visible.
        fragment.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 480);
        assertEquals(View.VISIBLE, fragment.overlayView.getVisibility());
        fragment.overlayView.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnAddressItSaysSoAndCloses() {
        // The intent carries a cover image but no video address, which is the case the page
        // rejects.
        Intent intent = new Intent().putExtra("key_cover_image_url", "http://127.0.0.1/c.jpg");
        GalleryActivity2 activity = Robolectric.buildActivity(GalleryActivity2.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.load_error_note), ShadowToast.getTextOfLatestToast());
    }
}
