/*
 * Robolectric tests for the preview player view. The tests register clip metadata with
 * ShadowMediaMetadataRetriever and playback info with ShadowMediaPlayer. They check that start
 * prepares and plays the clip and reports it to the status listener. They also check that host
 * pause and resume stop and restart playback, even when the pause comes before preparing has
 * finished. The last test shows that the view sizes itself from the file's own width and height,
 * not from the size the player reports.
 */
package com.velreren.shortvideo.videocap.localvideo.localvideoplay;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.FrameLayout;

import com.velreren.baselib.utils.ui.UIUtils;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoPreviewViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    LocalVideoPreviewView newView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocalVideoPreviewView view = new LocalVideoPreviewView(activity);
        // The view gets layout params up front because onVideoSizeChanged rewrites their width and
        // height.
        view.setLayoutParams(new FrameLayout.LayoutParams(10, 10));
        return view;
    }

    /**
     * The metadata describes a 3000 ms clip of the given width and height.
     */
    String video(String name, int width, int height) throws Exception {
        String path = folder.newFile(name).getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        return path;
    }

    @Test
    public void startPlaysThePickedVideoAndReportsPrepared() throws Exception {
        LocalVideoPreviewView view = newView();
        String path = video("a.mp4", 720, 1280);
        // The shadow player needs media info for this data source: a 3000 ms clip with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<String> events = new ArrayList<>();
        view.setOnStatusListener(new LocalVideoPlayerBase.PreviewStatusListener() {
            @Override public void onInfo(int type, int value) { }
            @Override public void onPrepared() { events.add("prepared"); }
            @Override public void onCompletion() { events.add("completed"); }
        });

        view.setVideoURL(path);
        view.start();
        // Preparing completes when the main looper runs, and only then does the listener hear
        // onPrepared.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[prepared]", events.toString());
        // The view holds state 2 while playing and state 3 after a host pause.
        assertEquals(2, view.currentState);
        assertTrue(view.mediaPlayer.isPlaying());

        view.onHostPause();
        assertEquals(3, view.currentState);
        view.onHostResume();
        assertTrue(view.mediaPlayer.isPlaying());
    }

    @Test
    public void aPickedVideoStillPreparingWhenTheScreenLeavesWaitsForItsReturn() throws Exception {
        LocalVideoPreviewView view = newView();
        String path = video("b.mp4", 720, 1280);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));

        view.setVideoURL(path);
        view.start();
        // The pause arrives before the queued prepare has run.
        view.onHostPause();
        shadowOf(Looper.getMainLooper()).idle();

        // Even once prepared, the clip does not play while the host is paused.
        assertFalse(view.mediaPlayer.isPlaying());
        view.onHostResume();
        assertTrue(view.mediaPlayer.isPlaying());
    }

    @Test
    public void sizeFollowsTheFilesShapeNotThePlayers() throws Exception {
        LocalVideoPreviewView view = newView();
        // streamId is set directly so sizing reads this file's 1080x1920 metadata.
        view.streamId = video("tall.mp4", 1080, 1920);
        final List<String> sizes = new ArrayList<>();
        view.setOnStatusListener(new LocalVideoPlayerBase.PreviewStatusListener() {
            @Override public void onInfo(int type, int value) { }
            @Override public void onPrepared() { }
            @Override public void onCompletion() { }
            @Override public void onSizeChanged(int width, int height) { sizes.add(width + "x" + height); }
        });
        // The player reports 360x640, but the file is tall, so the height is fixed at 375 dp and
        // the width is that height divided by 1920/1080. For example, 375 px gives (int)(375 /
        // 1.7778) = 210. The listener still receives the player's own 360x640.
        view.onVideoSizeChanged(null, 360, 640);
        int tall = UIUtils.dip2px(375.0F);
        assertEquals(tall, view.getLayoutParams().height);
        assertEquals((int) (tall / (1920f / 1080)), view.getLayoutParams().width);
        assertEquals("[360x640]", sizes.toString());

        view.streamId = video("wide.mp4", 1920, 1080);
        // A wide file takes the full screen width, with height = width * 1080/1920. For example,
        // 1080 px gives 607.
        view.onVideoSizeChanged(null, 1920, 1080);
        int screen = SVDisplayUtils.getScreenWidth(view.getContext());
        assertEquals(screen, view.getLayoutParams().width);
        assertEquals((int) (screen * (1080f / 1920)), view.getLayoutParams().height);
    }
}
