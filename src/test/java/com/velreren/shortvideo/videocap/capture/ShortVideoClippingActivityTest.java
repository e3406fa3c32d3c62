/*
 * Opens ShortVideoClippingActivity on an empty temporary file whose video metadata is registered
 * with ShadowMediaMetadataRetriever: 20000 ms long and 1280 × 720, with a 15000 ms cut length.
 * After firing the player surface's creation, it waits for the frame strip to hold three frames
 * and checks that 15.0 s is shown as chosen. Clicking next starts SVVideoPreviewActivity with the
 * clip's path, a span of 0 to 15000 ms, the hash tag and the rotate flag. tearDown destroys the
 * activity and releases EditEngineManager.
 */
package com.velreren.shortvideo.videocap.capture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.utils.EditEngineManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.ArrayList;

/** The clipping screen: the clip's frame strip, the chosen span, and the span handed to the edit page. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoClippingActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    ActivityController<ShortVideoClippingActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        EditEngineManager.release();
    }

    @Test
    public void showsTheFramesAndHandsTheChosenSpanToTheEditPage() throws Exception {
        String clip = folder.newFile("trip.mp4").getAbsolutePath();
        // The file is empty; the shadow retriever answers for this path with the registered
        // values.
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        // A cut of 15000 ms against the 20000 ms clip, which sets both the number of frames and
        // the chosen span checked below.
        Intent intent = new Intent().putExtra("key_video_path", clip).putExtra("video_cut_duration", 15000)
                .putExtra("video_hash_tag", "#旅行");
        controller = Robolectric.buildActivity(ShortVideoClippingActivity.class, intent).setup();
        ShortVideoClippingActivity activity = controller.get();
        SurfaceView player = activity.findViewById(R.id.v_player);
        // Robolectric creates no real surface, so surfaceCreated is called on each registered
        // callback by hand.
        for (SurfaceHolder.Callback callback : shadowOf(player).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(player.getHolder());
        }
        RecyclerView strip = activity.findViewById(R.id.frame_image_list);
        // 20 s over a 15 s cut: one frame each 8 s, plus one for the rest
        for (int i = 0; i < 1500 && strip.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals("已选择15.0s", ((TextView) activity.findViewById(R.id.select_time)).getText().toString());

        activity.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.velreren.shortvideo.videocap.preview.SVVideoPreviewActivity", next.getComponent().getClassName());
        ArrayList<String> paths = next.getStringArrayListExtra("key_video_path");
        assertEquals(clip, paths.get(0));
        // The span starts at 0 and ends at the cut length, 15000 ms.
        assertArrayEquals(new long[]{0, 15000}, next.getLongArrayExtra("video_cut_params"));
        assertEquals("#旅行", next.getStringExtra("video_hash_tag"));
        // The clip is 1280 wide by 720 high, so it counts as landscape.
        assertTrue("a landscape clip starts in rotate mode", next.getBooleanExtra("short_video_rotate", false));
    }
}
