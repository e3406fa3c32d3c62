/*
 * Opens the editor the way a recorder does. EditorNavigator.startForResult is called from a plain
 * activity, and the intent it started is taken back and used to build EditorNavigator. The shadows
 * from NativeLibraries named in @Config are applied to the editor page, editor and media classes.
 * Media lengths, sizes and frames come from ShadowMediaMetadataRetriever entries registered per
 * path, and free space comes from ShadowStatFs; both are reset after each test. setUp swaps
 * App.sContext for the application, and tearDown puts the earlier value back.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.common.bean.DraftModel;
import com.iqiyi.spkit.SPKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import server.StandInServer;
import venus.MusicEntity;
import venus.VideoExtraDataTransferBean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor, opened as the recorder opens it with the draft of a recorded clip. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeLibraries.EditorPage.class, NativeLibraries.Editor.class, NativeLibraries.Media.class})
public class EditorNavigatorTest {
    Application app;
    Field context;
    // Holds App.sContext as it was before the test, reached by reflection, so tearDown can restore
    // it for later tests.
    Object heldContext;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        Utils.init(app);
        SPKit.getInstance().init(app);
        ApmqContext.init(app);
        // Points the native-library directory at a host directory that exists before Fresco is
        // initialised.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
    }

    @After
    public void tearDown() throws Exception {
        // These shadows keep their entries in static state, which would otherwise carry this
        // test's metadata and free space into the next test.
        ShadowMediaMetadataRetriever.reset();
        ShadowStatFs.reset();
        context.set(null, heldContext);
    }

    @Test
    public void opensTheRecordedClipInTheEditor() throws Exception {
        // The file stays empty: the clip's 8000 ms length and 720 by 1280 size come from metadata
        // registered for its path, not from its bytes.
        File clip = new File(app.getCacheDir(), "clip.mp4");
        clip.createNewFile();
        DataSource source = DataSource.toDataSource(clip.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        DraftModel draft = new DraftModel();
        draft.draftTitle = "draft-1";
        draft.coverPath = clip.getPath();
        Activity recorder = Robolectric.buildActivity(Activity.class).setup().get();
        EditorNavigator.startForResult(recorder, draft, new VideoExtraDataTransferBean(), 0, null, 0, "record", "bottom", "next");
        // The recorder never runs the start; getNextStartedActivity hands back the intent
        // startForResult built, and that intent then opens the editor.
        Intent intent = shadowOf(recorder).getNextStartedActivity();

        EditorNavigator editor = Robolectric.buildActivity(EditorNavigator.class, intent).setup().get();

        assertFalse(editor.isFinishing());
        // VideoEditFragment is looked up by its tag; its edit data should hold the draft's single
        // clip.
        VideoEditFragment fragment = (VideoEditFragment) editor.getSupportFragmentManager().findFragmentByTag("VideoEditFragment");
        assertEquals(1, fragment.editData.videoList.size());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.videoedit_player_view).getVisibility());
    }

    /**
     * After recording two segments, red then blue: a song from the picker is laid under the clip,
     * the cover picker saves the frame at the time tapped on its strip, once in each segment, and
     * "next" exports the clip behind the loading dialog and opens the publish page, which stays
     * with the written video and the last cover; the phone's media reader gives the clip's frames
     * and the clip's, the song's and the output's lengths.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void musicAndCoverThenNextOpensThePublishPage() throws Exception {
        // 4 GB free on the data partition, past the editor's storage check
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        File clip = new File(app.getCacheDir(), "clip.mp4");
        // Eight fixed bytes; at the end, the exported output must equal these bytes exactly.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        File song = new File(app.getCacheDir(), "song.wav");
        // The song file is left empty; its length comes from the metadata registered below.
        song.createNewFile();
        DraftModel draft = new DraftModel();
        draft.draftTitle = "draft-2";
        draft.coverPath = clip.getPath();
        // The output path is built from the draft title up front, so its metadata can be
        // registered before the export writes the file.
        File output = new File(UgcPathUtils.buildOutputPath(app, draft.draftTitle, false));
        // Clip, song and output (the output both by path and by file Uri) all report 3500 ms at
        // 720 by 1280, so every length lookup agrees.
        for (DataSource source : new DataSource[]{DataSource.toDataSource(clip.getPath()), DataSource.toDataSource(song.getPath()),
                DataSource.toDataSource(output.getPath()), DataSource.toDataSource(app, Uri.fromFile(output))}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3500");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        }
        int[] segments = {Color.RED, Color.BLUE};
        Bitmap[] frames = new Bitmap[2];
        for (int k = 0; k < 2; k++) {
            // Each frame is 72 by 128, a tenth of the clip's 720 by 1280, filled solid with its
            // segment's colour.
            frames[k] = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
            frames[k].eraseColor(segments[k]);
        }
        // One frame per millisecond, keyed in microseconds (ms * 1000); times below 1750 ms, half
        // of 3500, give red, and the rest give blue.
        for (long ms = 0; ms < 3500; ms++) {
            ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(clip.getPath()), ms * 1000, frames[ms < 1750 ? 0 : 1]);
        }
        Activity recorder = Robolectric.buildActivity(Activity.class).setup().get();
        EditorNavigator.startForResult(recorder, draft, new VideoExtraDataTransferBean(), 0, null, 0, "record", "bottom", "next");
        EditorNavigator editor = Robolectric.buildActivity(EditorNavigator.class, shadowOf(recorder).getNextStartedActivity()).setup().get();
        VideoEditFragment fragment = (VideoEditFragment) editor.getSupportFragmentManager().findFragmentByTag("VideoEditFragment");
        // the phone's compositor gives the player its surface
        fragment.player.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 720, 1280);
        // Lets a second of main-looper work run once the player has its surface.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        editor.findViewById(R.id.btn_music_choose_icon).performClick();
        // The music button starts MusicActivity; the test checks that, then hands the fragment the
        // picker's result itself without running the picker.
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), picker.getComponent().getClassName());
        MusicEntity music = new MusicEntity();
        music.materialId = "3";
        music.musicFilePath = song.getPath();
        // Request code 400 carries the entity under "musicEntity", and the Parcelable cast picks
        // that putExtra overload. Afterwards, the edit data holds one overlay.
        fragment.onActivityResult(400, Activity.RESULT_OK, new Intent().putExtra("musicEntity", (android.os.Parcelable) music));
        assertEquals(1, fragment.editData.overlayList.size());

        // a tap on the strip's second thumb picks 1/6 of the clip (583 ms, red), on its sixth 5/6 (2916 ms, blue)
        int thumb = CoverScrollFrameView.getListWidth(editor) / 7;
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            editor.findViewById(R.id.btn_choose_cover_ll).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(View.VISIBLE, editor.findViewById(R.id.vc_fragment_edit_cover_list_view).getVisibility());
            View strip = editor.findViewById(R.id.scroll_cover_frame_view);
            long now = SystemClock.uptimeMillis();
            // The tap's x is thumb * (1 + 4i): thumb for i = 0 and 5 * thumb for i = 1. 3500 / 6 ≈
            // 583 ms falls below 1750 (red), and 5 * 3500 / 6 ≈ 2916 ms falls above it (blue),
            // matching segments[i].
            strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, thumb * (1 + 4 * i), 10, 0));
            // A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
            strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, thumb * (1 + 4 * i), 10, 0));
            editor.findViewById(R.id.cover_btn_save).performClick();
            // the frame is taken and written on the editor's thread: wait until the saved cover, read to its last pixel, holds it
            int seen = 0;
            // Polls for at most 5 s in 20 ms steps, decoding whatever file the cover path names
            // and reading its bottom-right pixel. seen stays 0 while there is no cover; 0 is
            // transparent, unlike opaque red or blue, so the loop goes on until the saved cover
            // shows this round's colour.
            for (long end = System.currentTimeMillis() + 5000; seen != segments[i] && System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                String path = fragment.coverChooseController.getCoverPath();
                Bitmap cover = path == null ? null : BitmapFactory.decodeFile(path);
                seen = cover == null ? 0 : cover.getPixel(cover.getWidth() - 1, cover.getHeight() - 1);
            }
            assertEquals(segments[i], seen);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        editor.findViewById(R.id.btn_next).performClick();
        // The loading dialog is up as soon as next is tapped, before the export ends.
        assertTrue(fragment.loadingDialog.isShowing());
        // the export plays the clip through on the editor's threads and reports its output written;
        // the host's clock, which the editor's progress poll waits on, runs with the wall clock
        Intent publish = null;
        // Polls for up to 15 s in 50 ms steps, running main-looper work each time, until the
        // editor has started another activity.
        for (long end = System.currentTimeMillis() + 15000; publish == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            publish = shadowOf(editor).getNextStartedActivity();
        }
        assertEquals(UserVideoUploadActivity.class.getName(), publish.getComponent().getClassName());
        // The exported output must hold exactly the clip's eight bytes.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(output.toPath()));
        String cover = publish.getStringExtra("INTENT_COVER_PATH");
        byte[] png = Files.readAllBytes(new File(cover).toPath());
        Bitmap picked = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The cover passed on is as tall as the edit data, and its top-left pixel is blue, so it
        // is the second, later saved cover.
        assertEquals(fragment.editData.height, picked.getHeight());
        assertEquals(Color.BLUE, picked.getPixel(0, 0));

        // Networking is set up only now, for the publish page, with the application pointed at
        // StandInServer.
        StandInServer.shared().pointAppAt(app);
        DebugEnv.loadDebugEnv();
        ServiceFactory.getInstance().initCache(app.getCacheDir());
        ApiHostUrls.applyEnvironment();
        NetworkApi.setContext(app);
        UserVideoUploadActivity page = Robolectric.buildActivity(UserVideoUploadActivity.class, publish).setup().get();
        assertFalse(page.isFinishing());
        for (int id : new int[]{R.id.vc_fragment_video_publish_upload_title, R.id.vc_fragment_video_publish_more_circles, R.id.vc_fragment_video_publish_rl_upload}) {
            assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
        }
        UserVideoUploadFragment form = (UserVideoUploadFragment) page.getSupportFragmentManager().findFragmentByTag(UserVideoUploadFragment.class.getName());
        // The publish form uses the cover path that the intent carried.
        assertEquals(cover, form.uploadEntity.cover.path);
    }
}
