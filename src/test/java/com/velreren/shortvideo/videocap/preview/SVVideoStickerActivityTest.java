/*
 * Opens the sticker page on a 720 by 1280, 10000 ms clip with faked metadata, and lays text
 * bubbles the way the bubble panel does. It then checks what OK or back leaves in the shared
 * VideoEffectShareData. The intent is kept in a field so open can rebuild the page. That lets one
 * test leave the page and come back to it, and check that the saved bubbles are restored. tearDown
 * releases the engine and the shared data so sticker and overlay lists do not carry over between
 * tests.
 */
package com.velreren.shortvideo.videocap.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.entity.StickerProperty;
import com.velreren.shortvideo.videocap.preview.sticker.StickerView;
import com.velreren.shortvideo.videocap.utils.EditEngineManager;
import com.velreren.shortvideo.videocap.utils.VideoEffectShareData;
import com.velreren.shortvideo.videocap.utils.VideoMaterial;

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

/** The sticker page, opened on a clip as the preview page opens it: a text bubble laid on the video is handed back as an overlay. */
@RunWith(RobolectricTestRunner.class)
public class SVVideoStickerActivityTest {
    ActivityController<SVVideoStickerActivity> controller;
    SVVideoStickerActivity activity;
    Intent intent;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives nativeLibraryDir an existing directory and initialises Fresco before the page is
        // inflated.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        Fresco.initialize(app);
        File video = new File(app.getFilesDir(), "clip.mp4");
        // 1024 zero bytes stand in for the clip; only the shadow metadata below gives it a size
        // and duration.
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[1024]);
        out.close();
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        intent = new Intent(app, SVVideoStickerActivity.class).putExtra("key_is_video", true)
                .putExtra("key_video_path", video.getPath()).putExtra("key_from_local_station", false);
        // setUp leaves every test with the page already open and its surface created.
        open();
    }

    /** Opens the page on the clip as the preview page does. */
    void open() {
        controller = Robolectric.buildActivity(SVVideoStickerActivity.class, intent).setup();
        activity = controller.get();
        // Calls surfaceCreated on the page's registered callbacks by hand, then runs 100 ms of
        // main looper work so the page settles.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @After
    public void tearDown() {
        controller.destroy();
        EditEngineManager.release();
        VideoEffectShareData.getInstance().releaseData();
    }

    /** Lays a bubble as the bubble panel does and types its text at the cursor. */
    void addBubble(String text) {
        StickerProperty property = new StickerProperty();
        // Font sizes 40 down to 30, a limit of 8 characters and a 750 by 600 bubble; the limit
        // test depends on max_number.
        property.textInfo.fontSize = 40;
        property.textInfo.min_fontSize = 30;
        property.textInfo.max_number = 8;
        property.bubbleInfo.width = 750;
        property.bubbleInfo.height = 600;
        activity.showStickerEditor(property);
        // The text is inserted at the editor's cursor, as typing would, so the page's text watcher
        // handles it.
        activity.inputEditText.getText().insert(activity.inputEditText.getSelectionStart(), text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void aTypedBubbleIsHandedBackAsAnOverlayPicture() {
        // The thumbnail strip holds 14 frames for this clip.
        assertEquals(14, ((ViewGroup) activity.playControlView.findViewById(R.id.ll_thumbnail_layout)).getChildCount());
        addBubble("周末快乐");
        assertEquals("周末快乐", activity.selectedSticker.getStickerText());

        // OK should render the bubble to a picture file and hand it back as an overlay with its
        // text.
        activity.findViewById(R.id.tv_ok).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("周末快乐", VideoEffectShareData.getInstance().getStickerData().get(0).text);
        VideoMaterial overlay = VideoEffectShareData.getInstance().getOverLayTrackList().get(0);
        assertTrue(new File(overlay.path).isFile());
        // The overlay's width is a fraction of the video's, so it must be above 0 and at most 1.
        assertTrue(overlay.widthRatio > 0 && overlay.widthRatio <= 1);
        assertTrue(overlay.endTime > overlay.startTime);
    }

    @Test
    public void anEntryThatPassesTheBubblesLimitIsTakenBack() {
        // Six characters fit within the limit of 8. Adding three more would make 9, and the test
        // expects the whole insertion to be undone, not cut down to fit.
        addBubble("一二三四五六");
        activity.inputEditText.getText().insert(activity.inputEditText.getSelectionStart(), "七八九");

        assertEquals("一二三四五六", activity.inputEditText.getText().toString());
        assertEquals("一二三四五六", activity.selectedSticker.getStickerText());
    }

    @Test
    public void removingTheBubblesOfAnEarlierVisitHandsBackNone() {
        // The first visit commits one bubble with OK, and the page is then destroyed and opened
        // again from the same intent.
        addBubble("周末");
        activity.findViewById(R.id.tv_ok).performClick();
        controller.destroy();
        open();
        View bubble = activity.stickerLayout.getChildAt(0);
        // The bubble saved on the first visit is restored as the layout's first child.
        assertEquals("周末", ((StickerView) bubble).getStickerText());

        // A tap on the bubble selects it for editing; its text is then cleared, and a click on the
        // root closes the editor.
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        activity.inputEditText.getText().clear();
        activity.findViewById(R.id.flRoot).performClick();
        activity.findViewById(R.id.tv_ok).performClick();

        // A bubble whose text was emptied is expected to be removed, so OK hands back neither
        // overlays nor sticker data.
        assertEquals(0, activity.stickerLayout.getChildCount());
        assertTrue(VideoEffectShareData.getInstance().getOverLayTrackList().isEmpty());
        assertTrue(VideoEffectShareData.getInstance().getStickerData().isEmpty());
    }

    @Test
    public void backDiscardsTheBubblesOfThisVisit() {
        addBubble("周末");

        // Back at the key level, not through onBackPressed, should finish the page and drop the
        // bubble laid in this visit.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
        assertTrue(VideoEffectShareData.getInstance().getOverLayTrackList().isEmpty());
        assertTrue(VideoEffectShareData.getInstance().getStickerData().isEmpty());
    }
}
