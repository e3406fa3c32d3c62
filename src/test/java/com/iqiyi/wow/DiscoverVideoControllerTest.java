/*
 * DiscoverVideoController puts a FloatingController into the root it is given and plays a banner's
 * video there. setUp gives the application a native-library directory that exists on the host,
 * then initialises Fresco and preferences and installs PumaPlayers. tearDown destroys any
 * controller a test built, then restores the players. One test plays a video and then takes the
 * network away, one checks how a wide frame is scaled, and one shows that a banner with no type
 * does not play.
 */
package com.iqiyi.wow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import venus.DiscoverBannerEntity;
import venus.DiscoverLunboInfoEntity;
import venus.ImageEntity;
import venus.VideoEntity;

/** The discover page's banner video: it plays in the floating player, with the loop UI over it. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverVideoControllerTest {
    private PumaPlayers players;
    /**
     * Kept in a field so tearDown can destroy it; it stays null if a test fails before building
     * one.
     */
    private DiscoverVideoController videoController;

    @Before
    public void setUp() {
        final Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
        com.iqiyi.spkit.SPKit.getInstance().init(app);
        players = PumaPlayers.install(app);
    }

    @After
    public void tearDown() {
        if (videoController != null) {
            videoController.destroy();
        }
        players.restore();
    }

    @Test
    public void bannerVideoPlaysAndOfflineOffersReplay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        videoController = new DiscoverVideoController(activity, root);
        FloatingController player = videoController.controller;
        // The floating player is added straight to the root passed to the controller.
        assertSame(root, player.getParent());

        DiscoverBannerEntity banner = new DiscoverBannerEntity();
        banner.lunboInfo = new DiscoverLunboInfoEntity();
        // TYPE_VIDEO is what marks the banner as a video; the last test leaves it unset, and
        // playback never starts.
        banner.lunboInfo.type = DiscoverBannerEntity.TYPE_VIDEO;
        banner.video = new VideoEntity();
        banner.video.tvId = 1234L;
        ImageEntity cover = new ImageEntity();
        cover.url = "http://127.0.0.1/cover.jpg";
        banner.coverImage = java.util.Collections.singletonList(cover);
        videoController.playVideo(banner);
        // Runs pending main-looper tasks so playback has started before the checks.
        ShadowLooper.idleMainLooper();

        assertTrue(videoController.isControllerPlaying());
        // The tvId 1234L reaches the player's info as the string "1234" under "tvid".
        assertEquals("1234", ((PumaPlayerWrapper) player.getControl().core).getPlayerInfo().get("tvid"));
        // The cover over the player goes once the first frame shows.
        assertEquals(View.GONE, player.findViewById(R.id.loop_video_cover).getVisibility());

        // With the network off, playback stops and the replay button is shown.
        videoController.onNetworkStateChanged(NetworkType.OFF);
        assertFalse(videoController.isControllerPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.replay_button).getVisibility());
    }

    @Test
    public void aVideoWiderThanThePlayerKeepsItsShape() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        videoController = new DiscoverVideoController(activity, root);
        FloatingController player = videoController.controller;
        // A 1600 by 900 layout (16:9) gives onPrepared a player size to fit the frame to.
        player.layout(0, 0, 1600, 900);

        // a 2:1 video in a 16:9 player: the stretched frame keeps the width and shrinks the height
        player.onPrepared(null, 2000, 1000);
        float[] values = new float[9];
        player.textureView.getTransform(null).getValues(values);
        // At the full width of 1600, a 2:1 frame is 800 tall, and 800 / 900 ≈ 0.889; so the X
        // scale stays 1 and the Y scale is 0.889.
        assertEquals(1f, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(0.889f, values[Matrix.MSCALE_Y], 0.001f);
    }

    @Test
    public void aBannerWithoutTypeIsNoVideoAndDoesNotPlay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        videoController = new DiscoverVideoController(activity, root);

        DiscoverBannerEntity banner = new DiscoverBannerEntity();
        // lunboInfo is present, but its type keeps its default.
        banner.lunboInfo = new DiscoverLunboInfoEntity();
        banner.video = new VideoEntity();
        banner.video.tvId = 1234L;
        videoController.playVideo(banner);
        ShadowLooper.idleMainLooper();

        assertFalse(videoController.isControllerPlaying());
    }
}
