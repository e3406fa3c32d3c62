/*
 * Exercises FastVideoView, a view with a SurfaceTexture listener, against Robolectric's
 * ShadowMediaPlayer. The first test shows that seekTo and start called before any surface exists
 * only take effect once onSurfaceTextureAvailable runs, and that the listener the caller set is
 * still called. The second shows that a path the player cannot open reaches the error listener
 * once. Both fire the surface callback by hand and idle the main looper so posted work runs before
 * the asserts.
 */
package org.teldetix.android.widgets;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FastVideoViewTest {

    @Test
    public void playsOnceTheSurfaceIsThereAndKeepsTheCallersListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String path = "file:///sdcard/preview.mp4";
        // ShadowMediaPlayer needs media info for a source before it can prepare it; this registers
        // the path with a 5000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        FastVideoView view = new FastVideoView(activity);
        // A one-element array lets the anonymous listener record the call, since captured locals
        // must be effectively final.
        final boolean[] told = new boolean[1];
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                told[0] = true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        view.setVideoPath(path);
        view.seekTo(1200);
        view.start();
        // No surface yet, so the earlier start has not begun playback.
        assertFalse(view.isPlaying());

        // Calling the listener the view reports plays the part of the surface appearing; the
        // assertion below shows it still forwards to the caller's listener.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        // Runs the main-thread messages queued by preparation and start before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(told[0]);
        assertTrue(view.isPlaying());
        // The seek made before the surface existed is applied: position 1200.
        assertEquals(1200, view.getCurrentPosition());
        view.pause();
        assertFalse(view.isPlaying());
    }

    @Test
    public void anUnreadableVideoIsReported() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FastVideoView view = new FastVideoView(activity);
        final int[] errors = new int[1];
        view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                errors[0]++;
                return true;
            }
        });
        // Here the surface exists first, so the path set next is opened right away; no media info
        // is registered for it.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        view.setVideoPath("file:///sdcard/missing.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one error is reported; the handler returns true, marking it handled.
        assertEquals(1, errors[0]);
        assertFalse(view.isPlaying());
    }
}
