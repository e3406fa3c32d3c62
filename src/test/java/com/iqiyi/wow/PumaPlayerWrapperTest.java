/*
 * Robolectric tests of PumaPlayerWrapper. Most tests first run initPuma to configure the
 * NativePlayerInitializer singleton. They then build a player through PlayerCoreFactory
 * (newPlayer) or directly, and call prepare, start, seekTo or release, idling the main looper so
 * posted callbacks arrive. The shared callbacks object writes the prepared, start, seek,
 * completion, error and info events into events as strings, and each test compares that list as a
 * whole. tearDown clears NativePlayerInitializer.initialized, and the last test shows that
 * initPlayer throws while that flag is false.
 */
package com.iqiyi.wow;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The Puma player core as the player factory hands it out: set up, prepared, played, released. */
@RunWith(RobolectricTestRunner.class)
public class PumaPlayerWrapperTest {
    Application app;
    /**
     * JUnit makes a new instance for each test, so entries never carry over between tests.
     * Buffering updates and setVideoRect add nothing, so the expected lists leave them out.
     */
    final List<String> events = new ArrayList<>();

    final PlayerCallbacks callbacks = new PlayerCallbacks() {
        @Override
        public void onPrepared(PlayerListener player, int videoWidth, int videoHeight) {
            events.add("prepared");
        }

        @Override
        public void onRenderStart(PlayerListener player) {
            events.add("start");
        }

        @Override
        public void onBufferingUpdate(PlayerListener player, int percent) {
        }

        @Override
        public void onSeekComplete(PlayerListener player, int duration, int position) {
            events.add("seek " + position);
        }

        @Override
        public void onCompletion(PlayerListener player) {
            events.add("completion");
        }

        @Override
        public void onError(PlayerListener player, int what) {
            events.add("error " + what);
        }

        @Override
        public void onInfo(PlayerListener player, String what, String extra) {
            events.add("info " + what);
        }

        @Override
        public void setVideoRect(int x, int y, int width, int height) {
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Puma set up here holds this test's context; later classes set it up again for their own.
        NativePlayerInitializer.initialized.set(false);
    }

    void initPuma() {
        // Every builder call must come before init(). These are the same values
        // PumaPlayers.install uses.
        NativePlayerInitializer.getInstance().setContext(app).setPlatformCode("02023691010000000000")
                .setBusinessUser("wow_android_player").setDeviceId("device").setIds(521, 1).init();
    }

    PumaPlayerWrapper newPlayer() {
        // A one-slot array lets the anonymous provider hand back the wrapper it creates, because a
        // local captured by an inner class must be effectively final.
        final PumaPlayerWrapper[] created = new PumaPlayerWrapper[1];
        PlayerCoreFactory.init(app, new PlayerCoreFactory.PlayerProvider() {
            @Override
            public PlayerListener createPlayer(int type, PlayerCallbacks callbacks) {
                created[0] = new PumaPlayerWrapper(app);
                created[0].initPlayer(callbacks);
                return created[0];
            }

            @Override
            public void releasePlayer(PlayerListener player) {
                player.release();
            }
        });
        VideoPlayParams source = new VideoPlayParams();
        // playerType selects the Puma core by its ordinal. The tvid 1234 later shows up in
        // getPlayerInfo as the string "1234".
        source.playerType = PlayerType.PLAYERTYPE_PUMA.ordinal();
        source.tvid = 1234L;
        PlayerListener player = PlayerCoreFactory.create(app, source, callbacks);
        // The data source goes on the wrapper the provider made, after create returns. The cast
        // below fails if create returns anything but a PumaPlayerWrapper.
        created[0].setDataSource(source);
        return (PumaPlayerWrapper) player;
    }

    @Test
    public void playsTvidSourceAndReportsThroughCallbacks() {
        initPuma();
        PumaPlayerWrapper player = newPlayer();
        assertEquals("pumaplayer", player.getPlayerInfo().get("player"));

        player.prepare();
        // prepare reports through the main looper, so idling is needed before the prepared event
        // or the tvid info can be checked.
        ShadowLooper.idleMainLooper();
        assertEquals("1234", player.getPlayerInfo().get("tvid"));

        player.start();
        player.seekTo(5000);
        ShadowLooper.idleMainLooper();
        assertEquals("[prepared, start, seek 5000]", events.toString());
        // Uses >= rather than ==, since playback has started and the position may have moved on
        // past 5000.
        assertTrue(player.getCurrentPosition() >= 5000);

        player.release();
        // After release, the wrapper reports 0 for both position and duration.
        assertEquals(0, player.getCurrentPosition());
        assertEquals(0, player.getDuration());
    }

    @Test
    public void missingLocalFileIsReportedAsError() {
        initPuma();
        PumaPlayerWrapper player = new PumaPlayerWrapper(app);
        player.initPlayer(callbacks);
        PlayParams source = new PlayParams();
        source.filename = "/nonexistent/clip.mp4";
        player.setDataSource(source);
        player.prepare();
        ShadowLooper.idleMainLooper();
        // A filename that does not exist gives exactly one onError with what == 2, and no prepared
        // event.
        assertEquals("[error 2]", events.toString());
    }

    @Test
    public void aSourceWithNoTvidAndNoFileIsNotPrepared() {
        initPuma();
        PumaPlayerWrapper player = new PumaPlayerWrapper(app);
        player.initPlayer(callbacks);
        player.setDataSource(new PlayParams());
        player.prepare();
        ShadowLooper.idleMainLooper();
        // An empty PlayParams has neither a tvid nor a filename. prepare then reports nothing at
        // all, not even an error.
        assertEquals("[]", events.toString());
    }

    @Test
    public void playerNeedsPumaSetUpFirst() {
        // With the flag cleared, initPlayer must throw a RuntimeException carrying exactly this
        // message.
        NativePlayerInitializer.initialized.set(false);
        try {
            new PumaPlayerWrapper(app).initPlayer(callbacks);
            fail();
        } catch (RuntimeException expected) {
            assertEquals("Should Init Puma First", expected.getMessage());
        }
    }
}
