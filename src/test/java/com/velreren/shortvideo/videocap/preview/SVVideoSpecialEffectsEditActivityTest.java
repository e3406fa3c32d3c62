/*
 * Opens the special-effects page on a 10000 ms clip with faked metadata, drives its presenter with
 * timed presses and seeks, and reads the effect lists it writes into the shared
 * VideoEffectShareData. Because Robolectric creates no surface, setUp calls the surface callbacks
 * by hand. Effect timing comes from a mix of real sleeps and advancing the main looper's clock,
 * which is why hold spaces its steps as it does. tearDown releases the engine and the shared data
 * so each test starts empty.
 */
package com.velreren.shortvideo.videocap.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.entity.EffectModel;
import com.velreren.shortvideo.videocap.utils.EditEngineManager;
import com.velreren.shortvideo.videocap.utils.VideoEffectShareData;

import org.junit.After;
import org.junit.Before;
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
import java.time.Duration;
import java.util.List;

/** The special-effects page, opened on a clip as the preview page opens it: held effects become time ranges that it hands back. */
@RunWith(RobolectricTestRunner.class)
public class SVVideoSpecialEffectsEditActivityTest {
    ActivityController<SVVideoSpecialEffectsEditActivity> controller;
    SVVideoSpecialEffectsEditActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        Fresco.initialize(app);
        File video = new File(app.getFilesDir(), "clip.mp4");
        // The clip is 1024 zero bytes that are never decoded; the shadow metadata below makes it a
        // 72 by 128, 10000 ms video.
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[1024]);
        out.close();
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "72");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "128");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        Intent intent = new Intent(app, SVVideoSpecialEffectsEditActivity.class).putExtra("key_is_video", true)
                .putExtra("key_video_path", video.getPath()).putExtra("key_is_co_produce_on", false).putExtra("key_from_local_station", false);
        controller = Robolectric.buildActivity(SVVideoSpecialEffectsEditActivity.class, intent).setup();
        activity = controller.get();
        // The fake surface holder has the page's callbacks registered, and calling surfaceCreated
        // on each stands in for the surface that Robolectric never creates.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    @After
    public void tearDown() {
        // The shared data holds the effect lists the tests assert on, so it is released for the
        // next test.
        controller.destroy();
        EditEngineManager.release();
        VideoEffectShareData.getInstance().releaseData();
    }

    /** Holds effect index from the playhead for about ms of playback. */
    void hold(int index, int ms) throws Exception {
        // The 320 ms sleep lets playback get going before the press. The 150 ms after the press is
        // real time. idleFor then moves the main looper's clock on by ms and runs whatever falls
        // due before the press ends.
        Thread.sleep(320);
        activity.presenter.onPressStart(index);
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        activity.presenter.onPressEnd(index);
    }

    @Test
    public void aHeldEffectIsHandedBackAsItsTimeRange() throws Exception {
        // One row per image effect preset, and row 1's label is the shake effect whose type the
        // next assertion checks.
        assertEquals(EffectPresets.imageEffectCount, activity.imageEffectsList.getChildCount());
        assertEquals("抖动", ((TextView) activity.imageEffectsList.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals(12, ((android.view.ViewGroup) activity.playControlView.findViewById(R.id.ll_thumbnail_layout)).getChildCount());

        // A press on effect 1 from the start, held for 1000 ms, should come back as shake starting
        // at 0 and lasting at least 1000 ms.
        hold(1, 1000);
        activity.findViewById(R.id.tv_ok).performClick();

        // OK finishes the page with RESULT_OK and leaves the final effect list in the shared data.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<EffectModel> handed = VideoEffectShareData.getInstance().getmFinalEffectList();
        assertEquals(1, handed.size());
        assertEquals("shake", handed.get(0).getType());
        assertEquals(0, handed.get(0).getStartTime());
        assertTrue(handed.get(0).getDuration() >= 1000);
    }

    @Test
    public void aNewerEffectKeepsItsRangeAndUndoGivesTheOlderOneBack() throws Exception {
        // Effect 0 runs from 0 for about 2000 ms. Seeking to 0.1 of the 10000 ms clip moves the
        // playhead to 1000 ms, so effect 2 starts there.
        hold(0, 2000);
        activity.presenter.onSeekProgress(0.1f);
        hold(2, 2000);

        activity.presenter.saveEffects();
        List<EffectModel> merged = VideoEffectShareData.getInstance().getmFinalEffectList();
        // The newer effect, glitch, keeps its whole range from 1000 ms; the older soul effect is
        // cut back to 0 through 1000, and the newer one is listed first.
        assertEquals(2, merged.size());
        assertEquals("glitch", merged.get(0).getType());
        assertEquals(1000, merged.get(0).getStartTime());
        assertEquals("soul", merged.get(1).getType());
        assertEquals(0, merged.get(1).getStartTime());
        assertEquals(1000, merged.get(1).getDuration());

        // Undo removes the newest effect, so soul comes back with more than the 1000 ms it was cut
        // to.
        activity.findViewById(R.id.revoke_btn).performClick();
        activity.presenter.saveEffects();
        merged = VideoEffectShareData.getInstance().getmFinalEffectList();
        assertEquals(1, merged.size());
        assertEquals("soul", merged.get(0).getType());
        assertTrue(merged.get(0).getDuration() > 1000);
    }

    @Test
    public void aQuickSecondTapThatNeverStartedRecordsNoEffect() throws Exception {
        // Effect 0 is pressed for 120 ms, and effect 1 is pressed at once after it ends. Only
        // effect 0 is expected in the recorded list, even after effect 1 is held through 500 ms of
        // looper time.
        Thread.sleep(320);
        activity.presenter.onPressStart(0);
        Thread.sleep(120);
        activity.presenter.onPressEnd(0);
        activity.presenter.onPressStart(1);
        Thread.sleep(120);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.presenter.onPressEnd(1);

        activity.presenter.saveEffects();
        List<EffectModel> recorded = VideoEffectShareData.getInstance().getmSpecicalEffectList();
        assertEquals(1, recorded.size());
        assertEquals("soul", recorded.get(0).getType());
    }

    @Test
    public void choosingRewindMirrorsTheEffectRanges() throws Exception {
        // After a hold on effect 0, the test picks time effect 1, rewind, on the time effect tab.
        hold(0, 2000);
        activity.findViewById(R.id.tab_time_effect).performClick();
        activity.timeEffectsList.getChildAt(1).findViewById(R.id.special_button).performClick();
        activity.presenter.saveEffects();

        assertTrue(activity.presenter.isRewind());
        EffectModel effect = VideoEffectShareData.getInstance().getmSpecicalEffectList().get(0);
        // Rewind mirrors each range within the 10000 ms clip: an effect from 0 lasting 2000 ms
        // ends up starting at 10000 - 2000 = 8000.
        assertEquals(10000 - effect.getDuration(), effect.getStartTime());
        assertEquals(1, VideoEffectShareData.getInstance().getmTimeEffectInfo().getIndex());
        // Choosing a time effect and saving do not close the page.
        assertFalse(activity.isFinishing());
    }
}
