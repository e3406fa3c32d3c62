/*
 * Exercises the cross-process messaging layer inside one Robolectric process. Events posted
 * through ProcessEventBusHelper or ProcessEventBus reach a subscriber on the default event bus
 * only after the main looper runs. Proxies from ApmqContext call NotesImpl in a named process, and
 * give the return type's default value when the call throws or the process has no provider. setUp
 * registers the subscriber, and tearDown unregisters it and puts back the context that ApmqContext
 * held before.
 */
package com.iqiyi.apmq;

import android.app.Application;

import android.content.Intent;

import com.iqiyi.upload.bridge.UGCPublicVideoUploadResultEvent;
import com.iqiyi.wow.ApmqContext;
import com.iqiyi.wow.ProcessEventBusHelper;
import com.iqiyi.wow.EventMessage;
import com.iqiyi.wow.ApmqProcessUtils;
import com.iqiyi.apmq.event.ProcessEventBus;
import com.iqiyi.wow.ProcessEvent;
import com.iqiyi.wow.ProxyTarget;
import com.iqiyi.wow.DefaultEventBus;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ApmqTest {

    /**
     * Serializable as well as an EventMessage, so it can be sent across processes. The test only
     * compares the text that arrives.
     */
    static class TextEvent implements EventMessage, Serializable {
        final String text;

        TextEvent(String text) {
            this.text = text;
        }
    }

    /**
     * Collects what the default event bus delivers, by event type, so each test can count
     * arrivals.
     */
    public static class Subscriber {
        final List<String> texts = new ArrayList<>();
        final List<ProcessEvent> processEvents = new ArrayList<>();

        @Subscribe
        public void onProcessEvent(ProcessEvent event) {
            processEvents.add(event);
        }

        @Subscribe
        public void onEvent(TextEvent event) {
            texts.add(event.text);
        }
    }

    /**
     * ProxyTarget names NotesImpl as the class that runs calls made on a Notes proxy in the target
     * process.
     */
    @ProxyTarget(targetClass = NotesImpl.class)
    public interface Notes {
        int add(String note);

        long count(String note);
    }

    public static class NotesImpl implements Notes {
        /**
         * Static, so every NotesImpl instance adds to one list. The tests clear it first so counts
         * start from 0.
         */
        static final List<String> NOTES = new ArrayList<>();

        @Override
        public int add(String note) {
            // A null note throws; the tests use this to make a remote call fail.
            if (note == null) {
                throw new IllegalArgumentException("no note");
            }
            NOTES.add(note);
            // Returns the new count, for example 1 after the first add to an empty list.
            return NOTES.size();
        }

        @Override
        public long count(String note) {
            if (note == null) {
                throw new IllegalArgumentException("no note");
            }
            return NOTES.size();
        }
    }

    private final Subscriber subscriber = new Subscriber();
    /**
     * Read when the test object is built, before setUp calls init, so tearDown can restore the
     * earlier context.
     */
    private final android.content.Context heldContext = ApmqContext.context;

    @Before
    public void setUp() {
        ApmqContext.init((Application) RuntimeEnvironment.getApplication());
        DefaultEventBus.getInstance().register(subscriber);
    }

    @After
    public void tearDown() {
        DefaultEventBus.getInstance().unregister(subscriber);
        ApmqContext.context = heldContext;
    }

    @Test
    public void eventPostedToAllProcessesArrivesThroughTheReceiverAsACopy() {
        TextEvent sent = new TextEvent("hello");
        ProcessEventBusHelper.post(sent);
        // Nothing arrives during post itself; delivery waits for the main looper.
        assertEquals(0, subscriber.texts.size());

        // Running the queued main-looper work delivers the event.
        shadowOf(getMainLooper()).idle();

        assertEquals(1, subscriber.texts.size());
        assertEquals("hello", subscriber.texts.get(0));
    }

    @Test
    public void serviceCallRunsInTheTargetProcessThroughItsProviderAndReturnsTheResult() {
        NotesImpl.NOTES.clear();
        Notes notes = ApmqContext.getService(Notes.class, ApmqProcessUtils.getDefaultProcess());

        // The results 1 and then 2 show that both calls reached the same static list through the
        // proxy.
        assertEquals(1, notes.add("a"));
        assertEquals(2, notes.add("b"));
    }

    @Test
    public void callToTheDownloadProcessGoesThroughThatProcesssOwnProvider() {
        NotesImpl.NOTES.clear();
        Notes notes = ApmqContext.getService(Notes.class, ApmqProcessUtils.getProcessWithSuffix(":dgo"));
        Notes nowhere = ApmqContext.getService(Notes.class, ApmqProcessUtils.getProcessWithSuffix(":none"));

        // The :dgo process has a provider, so this add runs and returns 1. The :none process has
        // none, so its add gives the int default 0 and the list keeps one note.
        assertEquals(1, notes.add("d"));
        assertEquals(0, nowhere.add("e"));
        assertEquals(1, NotesImpl.NOTES.size());
    }

    @Test
    public void oneWayCallGoesThroughTheTargetsServiceAndReturnsTheDefault() {
        NotesImpl.NOTES.clear();
        // With this proxy the call goes out as an intent that starts MQService. add returns 0 at
        // once, and the note is added only when the service handles that intent.
        Notes notes = ApmqContext.createProxy(Notes.class, ApmqProcessUtils.getDefaultProcess(), true, false);

        assertEquals(0, notes.add("c"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MQService.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services without running them, so the test creates the
        // service and delivers the start command itself.
        Robolectric.buildService(MQService.class, started).create().startCommand(0, 1);

        assertEquals(1, NotesImpl.NOTES.size());
    }

    @Test
    public void failingCallInTheTargetProcessGivesTheDefaultValue() {
        NotesImpl.NOTES.clear();
        Notes notes = ApmqContext.getService(Notes.class, ApmqProcessUtils.getDefaultProcess());

        // add(null) throws inside NotesImpl and the proxy returns 0 instead. The next call still
        // works and returns 1, because the failed call added nothing.
        assertEquals(0, notes.add(null));
        assertEquals(1, notes.add("a"));
    }

    @Test
    public void failingCallOfALongInTheTargetProcessGivesZero() {
        Notes notes = ApmqContext.getService(Notes.class, ApmqProcessUtils.getDefaultProcess());

        // For a long return type, the failure value is 0L.
        assertEquals(0L, notes.count(null));
    }

    @Test
    public void processEventCrossesWithItsResultFieldsOnly() {
        ProcessEvent<String> event = new ProcessEvent<>();
        event.taskId = 12;
        event.success = false;
        event.msg = "timeout";
        event.data = "feed";
        event.responseCode = 2;

        ProcessEventBus.post(event);
        shadowOf(getMainLooper()).idle();

        ProcessEvent received = subscriber.processEvents.get(0);
        assertEquals(12, received.taskId);
        assertEquals(false, received.success);
        assertEquals("timeout", received.msg);
        assertEquals("feed", received.data);
        // responseCode was set to 2 but arrives as 0. Of the fields set above, only taskId,
        // success, msg and data cross.
        assertEquals(0, received.responseCode);
    }

    @Test
    public void uploadResultEventCrossesWithItsResultFields() {
        UGCPublicVideoUploadResultEvent event = new UGCPublicVideoUploadResultEvent();
        event.success = false;
        event.msg = "network";
        event.taskId = 77;

        ProcessEventBusHelper.post(event);
        shadowOf(getMainLooper()).idle();

        ProcessEvent received = subscriber.processEvents.get(0);
        // The subclass type survives the crossing, and its result fields arrive with it.
        assertEquals(UGCPublicVideoUploadResultEvent.class, received.getClass());
        assertEquals(false, received.success);
        assertEquals("network", received.msg);
        assertEquals(77, received.taskId);
    }
}
