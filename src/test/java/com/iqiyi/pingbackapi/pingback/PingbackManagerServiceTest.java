/*
 * Exercises PingbackManagerService through its binder in three ways: app state driven by activity
 * lifecycles, forwarding of sent pingbacks to the click sender's transport, and the retain/release
 * count that drives listener notifications. setUp wires the pingback globals with a Recorder, then
 * creates the service and binds it once, and every test uses that binder. The tests change global
 * pingback state. tearDown therefore restores the QuietPingbacks snapshot and the ready flag, both
 * captured when the test instance is built.
 */
package com.iqiyi.pingbackapi.pingback;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.qiyipingback.api.AppStateChangeListener;
import com.iqiyi.qiyipingback.api.IPingbackManager;
import com.iqiyi.qiyipingback.base.PingBackData;
import com.iqiyi.wow.ClickPingbackSender;
import com.iqiyi.wow.PingBackSender;
import com.iqiyi.wow.PingbackClient;
import com.iqiyi.wow.PingbackGlobals;
import com.iqiyi.wow.PingbackStatus;
import com.iqiyi.wow.QuietPingbacks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class PingbackManagerServiceTest {

    /** Keeps what the service hands to the click sender's transport. */
    static class Recorder implements PingBackSender {
        /**
         * Every PingBackData passed to add, in call order.
         */
        final List<PingBackData> added = new ArrayList<>();
        /**
         * Number of flush calls.
         */
        int flushes;

        @Override
        public boolean add(PingBackData data) {
            added.add(data);
            return true;
        }

        @Override
        public void flush() {
            flushes++;
        }
    }

    /**
     * Records every foreground flag the service reports, in order, so a test can compare the exact
     * sequence of notifications.
     */
    static class States extends AppStateChangeListener {
        final List<Boolean> seen = new ArrayList<>();

        @Override
        public void a(boolean isForeground) {
            seen.add(isForeground);
        }
    }

    Application app;
    Recorder recorder;
    IBinder binder;
    final QuietPingbacks held = new QuietPingbacks();
    /**
     * Read before any test changes it, so tearDown can put the global ready flag back.
     */
    final boolean heldReady = PingbackStatus.getInstance().ready;

    @After
    public void tearDown() {
        held.restore();
        PingbackStatus.getInstance().ready = heldReady;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        recorder = new Recorder();
        // The Recorder is passed twice: once directly, and once as the transport of the
        // ClickPingbackSender for "/pingback/click".
        PingbackGlobals.init(app, null, recorder, new ClickPingbackSender(app, "/pingback/click", recorder), null, null, null);
        // The binder comes from a created service. Tests either call it directly or have
        // bindService hand it back.
        binder = Robolectric.buildService(PingbackManagerService.class).create().get()
                .onBind(new Intent(app, PingbackManagerService.class));
    }

    @Test
    public void activitiesOfTheAppTurnTheServiceStateOnAndOff() {
        // Makes bindService for the service's component return this binder, so the client connects
        // without a separate service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PingbackManagerService.class), binder);
        States states = new States();
        PingbackClient.init(app);
        assertTrue(PingbackClient.getInstance().register(app, states));
        // Idling the main looper delivers the pending connection work before any activity starts.
        shadowOf(getMainLooper()).idle();

        // The first started activity turns ready to true and reports true to the listener.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(PingbackStatus.getInstance().ready);
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        assertTrue(PingbackStatus.getInstance().ready);
        second.pause().stop();

        // Only the last stop brings the count to 0, which turns ready to false and reports false.
        assertFalse(PingbackStatus.getInstance().ready);
        // The second start and the first stop leave the count above 0 and notify nobody.
        assertEquals(java.util.Arrays.asList(true, false), states.seen);
    }

    @Test
    public void sentPingbacksReachTheClickSendersTransport() throws Exception {
        IPingbackManager manager = IPingbackManager.Stub.asInterface(binder);
        // The name matches the click sender's path, so the data reaches the Recorder through that
        // sender.
        manager.send(new PingBackData("/pingback/click", Collections.singletonMap("rpage", "home"), true));
        // The flush reaches the transport exactly once.
        manager.flush();

        assertEquals(1, recorder.added.size());
        assertEquals("home", recorder.added.get(0).getParams().get("rpage"));
        assertEquals(1, recorder.flushes);
    }

    @Test
    public void releaseWithoutRetainReportsTheAppHiddenAgain() throws Exception {
        States states = new States();
        IPingbackManager manager = IPingbackManager.Stub.asInterface(binder);
        // Trace: adding the listener twice does not double notifications. The release with no
        // prior retain reports false, the first retain reports true, and the second retain changes
        // nothing. After removal, the last release reports to nobody.
        manager.addAppStateChangeListener(states);
        manager.addAppStateChangeListener(states);
        manager.release();
        manager.retain();
        manager.retain();
        manager.removeAppStateChangeListener(states);
        manager.release();

        assertEquals(java.util.Arrays.asList(false, true), states.seen);
    }
}
