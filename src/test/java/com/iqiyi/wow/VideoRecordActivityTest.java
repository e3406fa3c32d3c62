package com.iqiyi.wow;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.activity.VideoRecordActivity;
import com.iqiyi.news.videougc.common.bean.DraftModel;
import com.velreren.shortvideo.videocap.localvideo.LocalVideoSelectActivity;
import com.velreren.shortvideo.videocap.preview.SVVideoPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import venus.VideoExtraDataTransferBean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recorder screen, opened as its start helper opens it, with camera and microphone granted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedWowApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoRecordActivityTest {
    Application app;
    /** What the phone's microphone hears: each read gives the next samples handed in, none while it is quiet. */
    final BlockingQueue<short[]> heard = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                try {
                    short[] samples = heard.poll(10, TimeUnit.MILLISECONDS);
                    if (samples == null) return 0;
                    System.arraycopy(samples, 0, buffer, offset, samples.length);
                    return samples.length;
                } catch (InterruptedException e) {
                    return 0;
                }
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        CameraHolder.getInstance().release();
        ShadowCamera.clearCameraInfo();
        ShadowMediaMetadataRetriever.reset();
        ServedWowApp.forget();
    }

    VideoRecordActivity open(String user) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoRecordActivity.start(caller, user, new VideoExtraDataTransferBean(), 0, null, "home", "bottom_nav", "record");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(VideoRecordActivity.class, intent).setup().get();
    }

    /** A short tap on the shutter, as a finger gives it. */
    static void tapShutter(View shutter) {
        long now = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** A phone's GL thread, which Robolectric lacks: a paused view, resumed, creates its GL surface again. */
    @Implements(GLSurfaceView.class)
    public static class GlThread extends ShadowGLSurfaceView {
        @RealObject GLSurfaceView view;
        boolean paused;

        @Implementation
        protected void onPause() {
            paused = true;
        }

        @Implementation
        protected void onResume() {
            if (paused) ((GLSurfaceView.Renderer) ReflectionHelpers.getField(view, "mRenderer")).onSurfaceCreated(null, null);
            paused = false;
        }
    }

    /**
     * The page opens the back camera; the flash button lights its torch, the switch button turns to
     * the front camera, back and to the front again, and the shutter, tapped to start and to stop,
     * records two segments, each holding the frames that the camera and the samples that the
     * microphone gave meanwhile; "next" joins them for the editor.
     */
    @Test
    @Config(shadows = GlThread.class)
    public void opensTheCameraSwitchesItAndRecordsTwoSegments() throws Exception {
        Camera phone = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        Camera.Parameters back = phone.getParameters();
        shadowOf(back).setSupportedFlashModes("off", "torch");
        back.setFlashMode("off");
        phone.release();
        // the progress bar's frames come with the clock, not all at once when the test waits
        ShadowChoreographer.setPaused(true);
        VideoRecordActivity activity = open("u30");
        // Robolectric runs no GL thread: the preview's surface is reported as that thread reports it
        BaseGlView view = activity.findViewById(R.id.camera_displayView);
        view.onSurfaceCreated(null, null);
        ShadowLooper.idleMainLooper();
        CameraRecorder camera = ReflectionHelpers.getField(activity, "cameraController");
        assertTrue(camera.isReady());

        activity.findViewById(R.id.flashLight).performClick();
        assertEquals("torch", back.getFlashMode());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_FRONT, Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            activity.findViewById(R.id.switchCamera).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(facing, ShadowCamera.getLastOpenedCameraId());
        }

        activity.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        View shutter = activity.findViewById(R.id.lottie_btn);
        for (int tap = 0; tap < 4; tap++) {
            tapShutter(shutter);
            MusicActivityTest.idleUntil(tap % 2 == 0 ? camera::isStarted : camera::isIdle);
            if (tap % 2 == 0) {
                shadowOf(view.camera).invokePreviewCallback(new byte[]{(byte) tap, 42});
                heard.add(new short[]{(short) (0x100 * tap + 7), -2});
                MusicActivityTest.idleUntil(heard::isEmpty);
            }
            // 3 s, frame by frame: both segments together pass the shortest length that "next" takes
            for (int frame = 0; frame < 200; frame++) ShadowLooper.idleMainLooper(15, TimeUnit.MILLISECONDS);
        }
        RecordPresenter recorder = ReflectionHelpers.getField(activity, "recordController");
        assertEquals(2, recorder.getFilePaths().size());
        // each clip holds its frame and the samples heard while it recorded; the phone's media reader reads it as one stream
        byte[][] clips = {{0, 42, 7, 0, -2, -1}, {2, 42, 7, 2, -2, -1}};
        for (int i = 0; i < 2; i++) {
            String clip = recorder.getFilePaths().get(i);
            assertArrayEquals(clips[i], Files.readAllBytes(new File(clip).toPath()));
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip), MediaFormat.createVideoFormat("video/avc", 720, 1280), clips[i]);
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(clip), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        }
        // "next" joins the clips, one after the other, into the file the editor opens
        String joined = new File(UgcPathUtils.getRecordDir(activity), "transcode.mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(joined), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        activity.findViewById(R.id.next_step).performClick();
        shadowOf(BackgroundLooperHolder.getLooper()).idle();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        DraftModel draft = shadowOf(activity).getNextStartedActivity().getBundleExtra("key_video_edit_bundle").getParcelable("key_draft_model");
        assertEquals(joined, draft.coverPath);
        assertArrayEquals(new byte[]{0, 42, 7, 0, -2, -1, 2, 42, 7, 2, -2, -1}, Files.readAllBytes(new File(joined).toPath()));
    }

    /** Deleting the last of two recorded segments drops that segment's file from the draft and keeps the other's. */
    @Test
    public void deletingTheLastSegmentDropsOnlyItsFileFromTheDraft() {
        RecordPresenter recorder = ReflectionHelpers.getField(open("u30"), "recordController");
        recorder.draft = new DraftModel();
        recorder.draft.imagePaths = new java.util.ArrayList<>(java.util.Arrays.asList("a.mp4", "b.mp4"));
        recorder.recordInfos.add(new com.iqiyi.news.videougc.common.bean.RecordLoadingInfo(0, "a.mp4"));
        recorder.recordInfos.add(new com.iqiyi.news.videougc.common.bean.RecordLoadingInfo(0, "b.mp4"));

        recorder.deleteLastSegment();
        assertEquals(java.util.Collections.singletonList("a.mp4"), recorder.draft.imagePaths);
    }

    /** Two recorded clips, joined for the editor, stand one after the other in the joined file. */
    @Test
    public void twoClipsJoinOneAfterTheOther() throws Exception {
        File dir = app.getCacheDir();
        java.util.List<String> clips = new java.util.ArrayList<>();
        for (byte[] frames : new byte[][]{{1, 2, 3}, {4, 5}}) {
            File clip = new File(dir, "clip" + clips.size() + ".mp4");
            Files.write(clip.toPath(), frames);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()), MediaFormat.createVideoFormat("video/avc", 720, 1280), frames);
            clips.add(clip.getPath());
        }
        File joined = new File(dir, "joined.mp4");

        assertTrue(new com.iqiyi.video.ppq.camcorder.VideoJoiner(clips, joined.getPath()).joinVideo());
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Files.readAllBytes(joined.toPath()));
    }

    /** The filter button lists the shipped filters; a tapped one, saved, is the recorder's filter. */
    @Test
    public void filterPanelListsTheFiltersAndAppliesOne() {
        VideoRecordActivity activity = open(null);

        activity.findViewById(R.id.img_filter).performClick();
        ShadowLooper.idleMainLooper();
        FilterOperateDialogFragment panel = (FilterOperateDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FilterOperateDialogFragment");
        RecyclerView list = panel.getView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).performClick();
        panel.getView().findViewById(R.id.vc_dialog_record_operate_save).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("暖阳", ((TextView) activity.findViewById(R.id.tv_filter)).getText().toString());
        assertEquals(1, UgcPreferences.getInstance(activity).getRecordFilterIndex());
        UgcPreferences.getInstance(activity).setRecordFilterIndex(0);
    }

    /**
     * A clip recorded to the end goes on to the editor behind the loading dialog; the phone's media
     * reader gives the clip's length (the clips are read on the recorder's background thread, held
     * until the length is known).
     */
    @Test
    public void aRecordedClipGoesOnToTheEditor() {
        VideoRecordActivity activity = open("u30");
        activity.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        Looper background = BackgroundLooperHolder.getLooper();
        shadowOf(background).pause();
        try {
            View shutter = activity.findViewById(R.id.lottie_btn);
            tapShutter(shutter);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            RecordPresenter recorder = ReflectionHelpers.getField(activity, "recordController");
            for (String clip : recorder.getFilePaths()) {
                DataSource source = DataSource.toDataSource(clip);
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
            }
            assertTrue(((android.app.Dialog) ReflectionHelpers.getField(activity, "loadingDialog")).isShowing());
            shadowOf(background).idle();
        } finally {
            shadowOf(background).unPause();
        }
        ShadowLooper.idleMainLooper();

        assertEquals(EditorNavigator.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A song chosen just before the shutter is tapped, still being prepared when recording starts, plays once it is ready. */
    @Test
    public void aSongStillPreparingWhenRecordingStartsPlaysOnceReady() throws Exception {
        VideoRecordActivity activity = open("u30");
        activity.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        File song = new File(app.getCacheDir(), "song.mp3");
        Files.write(song.toPath(), new byte[]{1});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 500));
        venus.MusicEntity music = new venus.MusicEntity();
        music.musicFilePath = song.getPath();
        activity.findViewById(R.id.img_music_icon).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("musicEntity", (android.os.Parcelable) music));

        View shutter = activity.findViewById(R.id.lottie_btn);
        tapShutter(shutter);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        RecordPresenter recorder = ReflectionHelpers.getField(activity, "recordController");
        // it played along with the clip (the recorder pauses it again when the clip ends)
        assertTrue(recorder.getMusicController().mediaPlayer.getCurrentPosition() > 0);
    }

    /** A finger that slides far to the left off the shutter before it lifts records nothing. */
    @Test
    public void aSlideOffTheShutterRecordsNothing() {
        VideoRecordActivity activity = open("u30");
        activity.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        View shutter = activity.findViewById(R.id.lottie_btn);
        long now = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 10, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        RecordPresenter recorder = ReflectionHelpers.getField(activity, "recordController");
        assertTrue(recorder.getFilePaths().isEmpty());
    }

    /** With a navigation bar under the page, the quit prompt still takes its own content's height. */
    @Test
    public void theQuitPromptKeepsItsHeightAboveANavigationBar() {
        VideoRecordActivity activity = open("u30");
        android.view.Display screen = activity.getWindowManager().getDefaultDisplay();
        shadowOf(screen).setRealHeight(screen.getHeight() + 48);
        RecordPresenter recorder = ReflectionHelpers.getField(activity, "recordController");
        recorder.recordInfos.add(new com.iqiyi.news.videougc.common.bean.RecordLoadingInfo(0, "a.mp4"));

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        QuitDialogFragment prompt = (QuitDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(QuitDialogFragment.TAG);
        assertEquals(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, prompt.getDialog().getWindow().getAttributes().height);
    }

    /** A state query from another thread waits while the encoder's result is changing the recorder's state. */
    @Test
    public void aStateQueryWaitsForAStateChange() throws Exception {
        VideoRecordActivity activity = open("u30");
        java.util.concurrent.CountDownLatch changing = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        CameraRecorder camera = new CameraRecorder(activity, new GestureSurfaceView(activity), 0, null, 0, null) {
            @Override
            void setState(int val) {
                super.setState(val);
                changing.countDown();
                try {
                    done.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            }
        };
        Thread result = new Thread(() -> camera.onEncoderResults(1004));
        result.start();
        changing.await(5, TimeUnit.SECONDS);
        Thread query = new Thread(camera::isIdle);
        query.start();
        while (query.isAlive() && query.getState() != Thread.State.BLOCKED) Thread.sleep(1);
        boolean waited = query.isAlive();
        done.countDown();
        result.join();
        query.join();
        camera.release();
        assertTrue(waited);
    }

    /**
     * A tap on "长按拍" under the shutter, in the screen's middle, turns it to long-press recording
     * (the selector is given room for its texts: the page's layout gives it its indicator's width).
     */
    @Test
    public void tappingAModeUnderTheShutterSelectsIt() {
        VideoRecordActivity activity = open("u30");
        IndexSelectorView modes = activity.findViewById(R.id.vc_activity_video_record_touch_move);
        ShutterButtonController shutter = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "recordController"), "progressController");
        android.graphics.Rect shown = new android.graphics.Rect();
        modes.items.get(1).getGlobalVisibleRect(shown);

        View page = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY(), 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.centerX(), shown.centerY(), 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(1, shutter.touchMode);
    }

    /** The upload button asks for a local video; the picker's page answers it and opens the editor on the chosen clip. */
    @Test
    public void uploadButtonOpensTheLocalVideoPickerAndThenTheEditor() throws Exception {
        VideoRecordActivity activity = open(null);

        activity.findViewById(R.id.img_upload).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        android.content.pm.ResolveInfo answer = app.getPackageManager().resolveActivity(pick, 0);
        assertEquals(LocalVideoSelectActivity.class.getName(), answer.activityInfo.name);

        LocalVideoSelectActivity select = Robolectric.buildActivity(LocalVideoSelectActivity.class, pick.setClass(app, LocalVideoSelectActivity.class)).setup().get();
        Intent picker = shadowOf(select).getNextStartedActivity();
        shadowOf(select).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("local_video_path", "/sdcard/DCIM/clip.mp4"));

        Intent editor = shadowOf(select).getNextStartedActivity();
        assertEquals(SVVideoPreviewActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/clip.mp4", editor.getStringArrayListExtra("key_video_path").get(0));
    }
}
