package com.velreren.shortvideo.videocap.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.wow.ApiHostConfig;
import com.iqiyi.wow.QuietPingbacks;
import com.iqiyi.wow.ServedApp;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.entity.ShortVideoInfo;
import com.velreren.shortvideo.videocap.utils.CameraLauncher;
import com.velreren.shortvideo.videocap.utils.EditEngineManager;
import com.velreren.shortvideo.videocap.utils.FilterManager;
import com.velreren.shortvideo.videocap.utils.VideoEffectShareData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StandInServer;

/**
 * The edit page, opened on a clipped video as the clipping page opens it: it plays the kept span,
 * hands the clip to the publish page (the take-part page for a take-part clip), plays a hot track
 * picked in its music panel, and sends a camera draft back to the capture page.
 */
@RunWith(RobolectricTestRunner.class)
public class SVVideoPreviewActivityTest {
    /**
     * Gives each test its own folder, removed afterwards, so the clip path differs between tests
     * and no file outlives its test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    ServedApp served;
    QuietPingbacks pingbacks;
    /**
     * Holds the API host that was in place before setUp, so tearDown can restore it.
     */
    String host;
    String clip;
    /**
     * Null until a test builds the page; the last test clears it after destroying the page itself,
     * so tearDown does not destroy it twice.
     */
    ActivityController<SVVideoPreviewActivity> controller;

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install();
        pingbacks = QuietPingbacks.install(served.app, null);
        host = ApiHostConfig.getConfig().apiHost;
        ApiHostConfig.getConfig().apiHost = "http://" + StandInServer.shared().address();
        // The clip is an empty file; only the metadata below makes it look like a 20000 ms, 720 by
        // 1280 video with sound.
        clip = folder.newFile("trip.mp4").getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        EditEngineManager.release();
        // FilterManager's instance field is set to null and VideoEffectShareData's field gets a
        // new instance from its private constructor, so filters, music and effects picked in one
        // test do not reach the next.
        Field filters = FilterManager.class.getDeclaredField("instance");
        filters.setAccessible(true);
        filters.set(null, null);
        Field shared = VideoEffectShareData.class.getDeclaredField("_INSTANCE");
        Constructor<VideoEffectShareData> fresh = VideoEffectShareData.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        shared.setAccessible(true);
        shared.set(null, fresh.newInstance());
        ApiHostConfig.getConfig().apiHost = host;
        pingbacks.restore();
        served.restore();
    }

    /**
     * Opens the page with a null or given take-part JSON as jpInfo, and returns it once it is
     * playing.
     */
    SVVideoPreviewActivity open(String jpInfo) throws Exception {
        Activity clipping = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(clip);
        // Starts the edit page from a plain activity through CameraLauncher, with the cut span
        // 2000 to 12000 ms and the two hashtags that the publish test expects to come back.
        CameraLauncher.startVideoEdit(clipping, paths, paths, true, null, null, "#外部", "#旅行", new long[]{2000, 12000},
                null, false, "", "", "", "", jpInfo, false);
        // The page is built from the intent CameraLauncher recorded as the next started activity,
        // so it sees exactly the extras the launcher writes.
        controller = Robolectric.buildActivity(SVVideoPreviewActivity.class, shadowOf(clipping).getNextStartedActivity()).setup();
        SVVideoPreviewActivity page = controller.get();
        TextureView player = page.findViewById(R.id.sv_preview_player);
        // Robolectric never creates the TextureView's surface, so the listener is called by hand
        // to give the player a surface at the clip's size.
        player.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // Polls up to 1500 times at 10 ms, about 15 s, idling the main looper each round, until
        // the hot tracks have loaded and the previewer state name ends in Playing. On timeout the
        // loop just ends, and the asserts that follow fail.
        for (int i = 0; i < 1500 && (page.hotMusics == null || !EditEngineManager.getInstance().getPreviewerState().name().endsWith("Playing")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    @Test
    public void playsTheKeptSpanAndHandsTheClipToThePublishPage() throws Exception {
        SVVideoPreviewActivity page = open(null);
        // The engine plays only the kept span: 12000 - 2000 = 10000 ms.
        assertEquals(10000, EditEngineManager.getInstance().getDuration());
        assertTrue(EditEngineManager.getInstance().hasSurface());
        assertEquals(View.VISIBLE, page.findViewById(R.id.music_area_photo).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.transfer_edit).getVisibility());

        page.findViewById(R.id.sv_next_btn).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.velreren.shortvideo.videocap.publish.SVPublishActivity", next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isFromDraft", true));
        ShortVideoInfo info = (ShortVideoInfo) next.getSerializableExtra("shortVideoInfo");
        assertEquals(clip, info.videoPath);
        assertEquals(2000, info.cutStart);
        assertEquals(12000, info.cutEnd);
        assertEquals("#旅行", info.hashtag);
        assertEquals("#外部", info.inputHashtag);
        // The message is the assertion's own explanation: a non-empty cover file means a frame was
        // written before the publish page was started.
        assertTrue("the cover is the first frame, written to a file", new File(info.coverPath).length() > 0);
    }

    @Test
    public void aTakePartClipGoesToTheTakePartPage() throws Exception {
        // With take-part JSON in jpInfo, the next button leads to the take-part publish page, and
        // that JSON reaches it unchanged.
        SVVideoPreviewActivity page = open("{\"themeName\":\"夏日\"}");
        page.findViewById(R.id.sv_next_btn).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.velreren.shortvideo.videocap.publish.SVJpPublishActivity", next.getComponent().getClassName());
        assertEquals("{\"themeName\":\"夏日\"}", ((ShortVideoInfo) next.getSerializableExtra("shortVideoInfo")).jpInfo);
    }

    @Test
    public void aHotTrackPickedInTheMusicPanelPlaysWithTheClip() throws Exception {
        SVVideoPreviewActivity page = open(null);
        page.findViewById(R.id.music_area_photo).performClick();
        // Runs what the click posted, so the music panel's rows exist before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout rows = page.findViewById(R.id.music_list);
        // The list has one row more than the hot tracks, so the first track is child 1.
        assertEquals(1 + page.hotMusics.length(), rows.getChildCount());
        String name = ((TextView) rows.getChildAt(1)).getText().toString();
        rows.getChildAt(1).performClick();
        // Waits up to about 15 s until the picked track has been downloaded and entered as a music
        // effect.
        for (int i = 0; i < 1500 && VideoEffectShareData.getInstance().getMusicEffectList().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(name, ((TextView) page.findViewById(R.id.music_name_photo)).getText().toString());
        // The downloaded file the page keeps in musicInfo is the one handed to the shared effect
        // data, and it holds bytes.
        assertEquals(page.musicInfo.musicPath, VideoEffectShareData.getInstance().getMusicEffectList().get(0).path);
        assertTrue(new File(page.musicInfo.musicPath).length() > 0);
    }

    @Test
    public void aFilterPickedInThePanelIsUsedAndTheNextPastTheLastIsNone() throws Exception {
        SVVideoPreviewActivity page = open(null);
        // Waits up to about 15 s for the filters to become ready, without idling the main looper.
        for (int i = 0; i < 1500 && !FilterManager.getInstance().isReady(); i++) {
            Thread.sleep(10);
        }
        page.findViewById(R.id.filter_edit).performClick();
        LinearLayout items = page.findViewById(R.id.filter_panel_layout);
        // The panel has exactly one item per filter.
        assertEquals(FilterManager.getInstance().getFilterCount(), items.getChildCount());
        items.getChildAt(2).performClick();
        int id = FilterManager.getInstance().getFilterList().get(2).getId();
        assertEquals(id, VideoEffectShareData.getInstance().getFilterId());
        assertTrue(new File(FilterManager.getInstance().getFilterPath(page, id)).length() > 0);
        assertEquals(View.VISIBLE, items.getChildAt(2).findViewById(R.id.selected_mask).getVisibility());

        // Selecting the last filter and then moving to the next should wrap to index 0, with the
        // name hint showing filter 0's name.
        page.selectFilter(items.getChildCount() - 1);
        page.scrollToNextFilter();
        assertEquals(0, page.filterIndex);
        assertEquals(FilterManager.getInstance().getFilterList().get(0).getName(),
                ((TextView) page.findViewById(R.id.tvFilterNameHintVer)).getText().toString());
    }

    @Test
    public void aSecondClipThatCannotBeReadClosesThePage() throws Exception {
        // The second path is never created, so the page cannot read it and finishes during setup.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(clip);
        paths.add(new File(folder.getRoot(), "gone.mp4").getAbsolutePath());
        Intent intent = new Intent().putStringArrayListExtra("key_video_path", paths);
        controller = Robolectric.buildActivity(SVVideoPreviewActivity.class, intent).setup();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aCameraDraftGoesBackToTheCapturePage() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(clip);
        // Draft intent: id d7 plus current and original paths; a back press must send all three to
        // the capture page with the draft flag still set.
        Intent intent = new Intent().putExtra("key_is_from_draft", true).putExtra("short_video_id", "d7")
                .putStringArrayListExtra("key_video_path", paths).putStringArrayListExtra("key_origin_video_path", paths);
        controller = Robolectric.buildActivity(SVVideoPreviewActivity.class, intent).setup();
        controller.get().onBackPressed();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.velreren.shortvideo.videocap.capture.ShortVideoCapActivity", next.getComponent().getClassName());
        assertEquals("d7", next.getStringExtra("short_video_id"));
        assertEquals(paths, next.getStringArrayListExtra("key_origin_video_path"));
        assertTrue(next.getBooleanExtra("key_is_from_draft", false));
    }

    @Test
    public void aTrackStillDownloadingWhenThePageIsLeftIsDropped() throws Exception {
        // Checks that a download still running after the page is gone throws nothing on any
        // thread.
        SVVideoPreviewActivity page = open(null);
        page.findViewById(R.id.music_area_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Any uncaught exception from a background thread is collected instead of killing the test
        // run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        ((LinearLayout) page.findViewById(R.id.music_list)).getChildAt(2).performClick();
        // The second back press leaves the page after the first one has dealt with the open music
        // panel.
        page.onBackPressed();
        page.onBackPressed();
        controller.pause().stop().destroy();
        // Cleared so tearDown does not destroy the page a second time.
        controller = null;
        // Gives the download two real seconds to finish or fail after the page is gone.
        Thread.sleep(2000);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Runs callbacks the download posted to the main looper, which now target the destroyed
        // page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", crashes.toString());
    }
}
