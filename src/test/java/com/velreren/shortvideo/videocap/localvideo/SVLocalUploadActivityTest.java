/*
 * Robolectric tests for the local upload screen. They serve the shared fake media rows, open the
 * screen with a caller intent, wait for the grid, tap the first clip and check the clipping intent
 * it starts. Every open and teardown first waits for any album loader thread still running, so a
 * previous screen's result is not delivered to a later page. The second test checks the rotation
 * extra and that a finish event from ClipEventBus closes the screen and leaves no observers
 * behind.
 */
package com.velreren.shortvideo.videocap.localvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.localvideo.view.LocalVideoSelectViewTest;
import com.velreren.shortvideo.videocap.utils.ClipEventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The local upload screen: the device's videos under its tabs; a tapped one goes to clipping. */
@RunWith(RobolectricTestRunner.class)
public class SVLocalUploadActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * This is nulled by a test that destroys its own activity, so tearDown does not destroy it
     * twice.
     */
    ActivityController<SVLocalUploadActivity> controller;

    @After
    public void tearDown() throws Exception {
        // Loaders are drained before the pages leave, so no result arrives at a half-destroyed
        // screen.
        finishAlbumLoads();
        if (controller != null) {
            controller.get().onBackPressed(); // the pages let go of the album (a singleton)
            controller.destroy();
        }
        LocalVideoSelectViewTest.rows.clear();
    }

    /** A loader still querying (an earlier screen's) would hand its album to the next page that listens. */
    static void finishAlbumLoads() throws InterruptedException {
        // Loader threads are found by their name. Each one is joined for up to 15 seconds, and
        // then the main looper is idled so anything they posted is delivered now.
        for (Thread loader : Thread.getAllStackTraces().keySet()) {
            if ("SVAlbumLoader".equals(loader.getName())) loader.join(15000);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    SVLocalUploadActivity open(Intent intent) throws Exception {
        // This drains loads that an earlier test might have left running.
        finishAlbumLoads();
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        Fresco.initialize(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(LocalVideoSelectViewTest.MediaProvider.class, "media");
        controller = Robolectric.buildActivity(SVLocalUploadActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void listsTheDevicesVideosAndATapOpensClippingWithTheCallersExtras() throws Exception {
        String clip = folder.newFile("trip.mp4").getAbsolutePath();
        LocalVideoSelectViewTest.rows.add(new Object[]{1L, clip, System.currentTimeMillis(), 8000L, "Camera"});
        // These are the caller's extras that the screen must forward to clipping when a clip is
        // tapped.
        Intent intent = new Intent().putExtra("video_cut_duration", 30000).putExtra("video_hash_tag", "#旅行")
                .putExtra("key_from_local_station", true).putExtra("short_video_jp_info", "jp");
        SVLocalUploadActivity activity = open(intent);
        // Without the rotation extra the screen asks for portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The pager holds a single tab here.
        assertEquals(1, activity.pagerAdapter.getCount());

        RecyclerView grid = null;
        // The same polling as in LocalVideoPreviewSelectActivityTest: about 15 seconds at most,
        // stopping as soon as the grid has items.
        for (int i = 0; i < 1500 && (grid == null || grid.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            grid = (RecyclerView) find(activity.findViewById(R.id.local_upload_view_pager), RecyclerView.class);
        }
        View root = activity.getWindow().getDecorView();
        // A layout pass is needed so the grid creates the holder for position 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.velreren.shortvideo.videocap.capture.ShortVideoClippingActivity", next.getComponent().getClassName());
        assertEquals(clip, next.getStringExtra("key_video_path"));
        assertEquals(30000, next.getIntExtra("video_cut_duration", 0));
        assertEquals("#旅行", next.getStringExtra("video_hash_tag"));
        assertTrue(next.getBooleanExtra("key_from_local_station", false));
    }

    @Test
    public void turnsLandscapeWhenAskedAndClosesWhenTheFlowFinishes() throws Exception {
        // The "local_upload_is_rotation" extra switches the screen to landscape.
        SVLocalUploadActivity activity = open(new Intent().putExtra("local_upload_is_rotation", true));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The flow's finish event alone is enough to finish the screen.
        ClipEventBus.getInstance().notifyFinish();
        assertTrue(activity.isFinishing());
        // The back press and destroy let the pages detach. Nulling the controller makes tearDown
        // skip both steps.
        activity.onBackPressed();
        controller.destroy();
        controller = null;
        // No observer may stay registered on the singleton bus after the screen is gone.
        assertEquals(0, ClipEventBus.getInstance().countObservers());
    }

    /**
     * This is a depth-first search that checks the view itself before its children and returns the
     * first match, or null if there is none. LocalVideoPreviewSelectActivityTest uses it too.
     */
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
