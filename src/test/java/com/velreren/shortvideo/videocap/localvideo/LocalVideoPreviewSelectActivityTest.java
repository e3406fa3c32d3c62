/*
 * Robolectric tests that drive the preview picker activity end to end. The video helper registers
 * a fake file with ShadowMediaMetadataRetriever and adds a matching row to the shared rows list,
 * which LocalVideoSelectViewTest.MediaProvider serves under the "media" authority. openAndTapFirst
 * takes the network away, grants storage reading and builds the activity. It then pumps the main
 * looper until the grid has items, lays the window out so rows exist, and clicks position 0.
 * tearDown destroys the activity and resets the rows and the adapter's static preview state,
 * because static values outlive a single test.
 */
package com.velreren.shortvideo.videocap.localvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.localvideo.view.LocalVideoSelectViewTest;
import com.velreren.shortvideo.videocap.localvideo.view.VideoSelectAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** The local video picker with preview: offline it lists the device's videos; the picked one goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoPreviewSelectActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Held in a field so tearDown can destroy whichever activity the test built; it stays null if
     * a test fails before setup.
     */
    ActivityController<LocalVideoPreviewSelectActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        // The rows list is static and read by the provider, so rows left here would appear in the
        // next test's album.
        LocalVideoSelectViewTest.rows.clear();
        VideoSelectAdapter.setPreviewLoading(false); // the first video's preview never gets prepared here
        VideoSelectAdapter.clearPendingItem();
    }

    /**
     * Each row is {id, path, date added, duration, bucket}. The id is the row count before adding,
     * so the first video gets 0. The provider copies rows into a MatrixCursor built from the
     * query's projection, so a row must have that many values, in that order.
     */
    String video(String name, int durationMs) throws Exception {
        String path = folder.newFile(name).getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        LocalVideoSelectViewTest.rows.add(new Object[]{(long) LocalVideoSelectViewTest.rows.size(), path, System.currentTimeMillis(), (long) durationMs, "Camera"});
        return path;
    }

    /** Opens the page offline (no identification asked) and taps the first video of the grid. */
    LocalVideoPreviewSelectActivity openAndTapFirst() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        Fresco.initialize(RuntimeEnvironment.getApplication());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device looks offline to the activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Without this permission the activity could not read the media store that the provider
        // stands in for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(LocalVideoSelectViewTest.MediaProvider.class, "media");
        controller = Robolectric.buildActivity(LocalVideoPreviewSelectActivity.class).setup();
        LocalVideoPreviewSelectActivity activity = controller.get();
        RecyclerView grid = null;
        // The album loads off the main thread and posts its result, so each pass sleeps 10 ms and
        // idles the main looper. The loop makes up to 1500 passes, about 15 seconds, and stops
        // once the grid is found with a non-empty adapter.
        for (int i = 0; i < 1500 && (grid == null || grid.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            grid = (RecyclerView) SVLocalUploadActivityTest.find(activity.findViewById(R.id.sv_video_select_view), RecyclerView.class);
        }
        View root = activity.getWindow().getDecorView();
        // RecyclerView creates view holders only during layout, so without this pass at 1080x1920
        // findViewHolderForAdapterPosition(0) would return null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        return activity;
    }

    @Test
    public void thePickedVideoGoesBackToTheCaller() throws Exception {
        String clip = video("trip.mp4", 8000);
        LocalVideoPreviewSelectActivity activity = openAndTapFirst();
        // The tap has selected the clip, and the next button is at full opacity.
        assertEquals(1f, activity.findViewById(R.id.sv_video_select_titlebar_next_btn).getAlpha(), 0f);

        activity.findViewById(R.id.sv_video_select_titlebar_next_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // "local_video_path" is the same extra that LocalVideoSelectActivityTest hands back to the
        // entry activity.
        assertEquals(clip, shadowOf(activity).getResultIntent().getStringExtra("local_video_path"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPreviewThatAClosedPageLeftLoadingDoesNotHoldUpTheNextPage() throws Exception {
        video("trip.mp4", 8000);
        // The first page picks its clip and is then destroyed while its preview is still loading.
        // This leaves the adapter's static loading state behind for the second page.
        openAndTapFirst().findViewById(R.id.sv_video_select_titlebar_next_btn).performClick();
        controller.destroy();
        LocalVideoPreviewSelectActivity next = openAndTapFirst();
        // The new page still shows its own loading view, and no tap left pending by the first page
        // carries over.
        assertEquals(View.VISIBLE, next.findViewById(R.id.sv_video_preview_loading_view).getVisibility());
        assertNull(VideoSelectAdapter.getPendingItem());
    }

    @Test
    public void aVideoShorterThanThreeSecondsIsRefusedAndNothingIsReturned() throws Exception {
        // 2999 ms is one millisecond under three seconds, the shortest length the test expects to
        // be accepted.
        video("short.mp4", 2999);
        LocalVideoPreviewSelectActivity activity = openAndTapFirst();
        assertEquals("视频不足三秒哦，请重新选择", ShadowToast.getTextOfLatestToast());
        // The refused tap leaves nothing selected.
        assertTrue(activity.selectView.getSelectVideoList().isEmpty());

        activity.findViewById(R.id.sv_video_select_titlebar_next_btn).performClick();
        // With an empty selection, next only shows a prompt and the activity stays open.
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
