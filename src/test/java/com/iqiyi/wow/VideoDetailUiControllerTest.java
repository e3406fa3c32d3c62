/*
 * Checks that VideoDetailUiController, bound to a floating player's control and to the overlay
 * laid over that player, shows the seek bar and play icon when playback pauses and writes play
 * times as clock text. setUp readies Fresco and installs PumaPlayers on the test application.
 * tearDown releases any player a test opened, then calls restore to pair with that install. Each
 * test builds its views through open(); the pause test also registers the controller and the
 * player on PlayerEventBus before playing.
 */
package com.iqiyi.wow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The feed player's controls over the floating player: shown on pause, with the play times. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailUiControllerTest {
    private PumaPlayers players;
    /**
     * Set only by open(), so it stays null in a test that fails before open() runs.
     */
    private FloatingController player;
    private View overlay;

    @Before
    public void setUp() {
        final Application app = RuntimeEnvironment.getApplication();
        // Gives the application's native library directory a path that exists on the test machine
        // before Fresco is initialised.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
        players = PumaPlayers.install(app);
    }

    @After
    public void tearDown() {
        // Skipped when no test reached open().
        if (player != null) {
            player.release();
        }
        // Runs after release so the player is shut down before the install from setUp is undone.
        players.restore();
    }

    /** The player and its overlay, as the detail page lays them out, with the controller bound. */
    private VideoDetailUiController open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        player = new FloatingController(activity);
        root.addView(player);
        // Inflated unattached and then added after the player, so the overlay lies above the
        // player in the FrameLayout.
        overlay = LayoutInflater.from(activity).inflate(R.layout.feed_player_overlay, root, false);
        root.addView(overlay);
        VideoDetailUiController ui = new VideoDetailUiController(player.getControl());
        ui.setContext(activity);
        // The controller is handed the player view found inside the overlay, not the
        // FloatingController itself.
        ui.onViewCreated(overlay.findViewById(R.id.iv_feed_wow_playerview));
        return ui;
    }

    @Test
    public void pauseShowsControlsAndTimes() {
        VideoDetailUiController ui = open();
        // Both sit on the bus, so the play and pause below can reach the controller's overlay
        // through it.
        PlayerEventBus.getInstance().add(ui).add(player).commit();

        PlayParams source = new PlayParams();
        source.tvid = 42L;
        player.play(source, true);
        assertTrue(player.isPlaying());
        // While playing, the seek bar stays hidden.
        assertEquals(View.GONE, overlay.findViewById(R.id.rl_seekbar).getVisibility());

        player.pause();
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.rl_seekbar).getVisibility());
        assertEquals(View.GONE, overlay.findViewById(R.id.progressBar).getVisibility());
        ImageView icon = (ImageView) overlay.findViewById(R.id.img_play_icon);
        // The shadow tells which drawable resource the icon's image was created from.
        assertEquals(R.drawable.feed_player_play, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // 3725000 ms is 1 h 2 min 5 s, shown as "01:02:05" in the duration; 65000 ms is 1 min 5 s,
        // and being under an hour it shows as "01:05" in the current time.
        ui.onPlayerTimeUpdate(player.getControl(), 3725000L, 65000L);
        assertEquals("01:02:05", ((TextView) overlay.findViewById(R.id.tv_duration)).getText().toString());
        assertEquals("01:05", ((TextView) overlay.findViewById(R.id.tv_current_time)).getText().toString());
    }

    /** The loading line under the player moves while it shows. */
    @Test
    public void loadingLineMovesWhileShown() {
        VideoDetailUiController ui = open();

        ui.hideLoading();
        // Moves the main looper's clock on by 100 ms so steps posted for the loading line run
        // before the check.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertTrue(((LoadingBarView) overlay.findViewById(R.id.view_loading)).progress > 0);
    }
}
