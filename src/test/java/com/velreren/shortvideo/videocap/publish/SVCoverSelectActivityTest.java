/*
 * Checks the cover page in its two modes: on a single 3000 ms clip with faked metadata, and on an
 * album list of videos held in the shared VideoEffectShareData. In clip mode the frames arrive
 * asynchronously, so the test creates the surface by hand and polls the main looper until the
 * strip is full. A click then answers a cover file. In album mode the strip is full as soon as
 * setup returns. tearDown releases the engine and album list and resets AppContext, since each
 * test sets it.
 */
package com.velreren.shortvideo.videocap.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;

import com.iqiyi.wow.AppContext;
import com.velreren.shortvideo.videocap.utils.EditEngineManager;
import com.velreren.shortvideo.videocap.utils.VideoEffectShareData;
import com.velreren.shortvideo.videocap.utils.VideoMaterial;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** The cover page: opened on the clip as the publish page opens it, it shows the clip's frames and answers the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class SVCoverSelectActivityTest {
    /**
     * Null if a test failed before building the page; tearDown checks for that.
     */
    ActivityController<SVCoverSelectActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        EditEngineManager.release();
        VideoEffectShareData.getInstance().releaseAlbum();
        AppContext.init(null);
    }

    @Test
    public void theClipsFramesAreShownAndTheChosenOneAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The page reads the app through AppContext, so each test sets it and tearDown clears it.
        AppContext.init(app);
        File video = new File(app.getFilesDir(), "clip.mp4");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[1024]);
        out.close();
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "72");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "128");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // Not an album: a single clip cut to its whole 3000 ms, with the cover taken from its
        // start.
        Intent intent = new Intent(app, SVCoverSelectActivity.class).putExtra("isAlbumVideo", false)
                .putExtra("key_video_path", video.getPath()).putExtra("videoCutStart", 0L).putExtra("videoCutEnd", 3000L)
                .putExtra("coverPosition", 0f);
        controller = Robolectric.buildActivity(SVCoverSelectActivity.class, intent).setup();
        SVCoverSelectActivity activity = controller.get();

        // Creates the surface by hand through the page's registered callbacks, which frame
        // extraction needs in order to run.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        LinearLayout strip = (LinearLayout) activity.coverPanel.getChildAt(0);
        // Frames are added asynchronously, so this polls up to 750 times at 20 ms, about 15 s,
        // until the strip holds COVER_COUNT of them.
        for (int i = 0; i < 750 && strip.getChildCount() < SVCoverSelectActivity.COVER_COUNT; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(SVCoverSelectActivity.COVER_COUNT, strip.getChildCount());

        // Child 0 of the panel is the strip, and the test makes its choice by clicking child 1.
        // The page then finishes by itself, polled for up to about 15 s.
        activity.coverPanel.getChildAt(1).performClick();
        for (int i = 0; i < 750 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the path of the cover it wrote, and that path must be an existing
        // file.
        assertTrue(new File(shadowOf(activity).getResultIntent().getStringExtra("coverPath")).isFile());
    }

    @Test
    public void anAlbumOfSixVideosShowsACoverOfEach() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Adds COVER_COUNT album videos of 2000 ms each to the shared album list, each with a real
        // 72 by 128 PNG thumbnail.
        for (int i = 0; i < SVCoverSelectActivity.COVER_COUNT; i++) {
            VideoMaterial video = new VideoMaterial();
            video.duration = 2000;
            video.thumbnailPath = new File(app.getFilesDir(), "thumb" + i + ".png").getPath();
            FileOutputStream out = new FileOutputStream(video.thumbnailPath);
            Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            VideoEffectShareData.getInstance().getAlbumVideoList().add(video);
        }
        Intent intent = new Intent(app, SVCoverSelectActivity.class).putExtra("isAlbumVideo", true);
        controller = Robolectric.buildActivity(SVCoverSelectActivity.class, intent).setup();

        LinearLayout strip = (LinearLayout) controller.get().coverPanel.getChildAt(0);
        // No waiting is needed here: in album mode the strip already holds one cover per video
        // when setup returns.
        assertEquals(SVCoverSelectActivity.COVER_COUNT, strip.getChildCount());
    }
}
