/*
 * Tests the danmaku pipeline in two ways. The first test gives DanmakuManager an in-memory
 * DanmakuLoader that deflates an XML part, waits until the DefaultDanmakuView holds the parsed
 * items, then seeks and checks which item is visible and how it was decoded. The other tests run
 * DanmakuFetcher against the server that ServedApp installs, with RxJava's io scheduler replaced
 * by a TestScheduler, so each request runs only when triggerActions is called.
 */
package com.iqiyi.wow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A video's danmaku part: fetched compressed, parsed, and scrolled over the player at its time. */
@RunWith(RobolectricTestRunner.class)
public class DanmakuManagerTest {
    /**
     * Each source that the loader was asked to load, in order, written as tvId/part.
     */
    final List<String> requested = new ArrayList<>();
    /**
     * Set by the view callback's onPrepared, and checked after the main looper has been idled.
     */
    boolean prepared;

    @After
    public void tearDown() {
        DanmakuManagerConfig.appContext = null;
        RxJavaPlugins.reset();
    }

    /** The fetcher's part from the stand-in, its request run when io is triggered; what it hands over, inflated. */
    final TestScheduler io = new TestScheduler();
    final List<String> received = new ArrayList<>();
    final DanmakuDataCallback receiver = new DanmakuDataCallback() {
        @Override
        public void onDataReceived(InputStream stream) {
            // Reads the whole inflated stream as one UTF-8 string: the \A delimiter matches only
            // at the start of the input, so next() returns everything.
            received.add(new Scanner(new InflaterInputStream(stream), "UTF-8").useDelimiter("\\A").next());
        }
    };

    /** Serves one part: a bullet at 1 s, one escaped at 3 s, and one of an unsupported content type. */
    final DanmakuLoader loader = new DanmakuLoader() {
        String source;

        @Override
        public void setSource(String tvId, int part) {
            // Stored by setSource and read by load, so the recorded request is the last source set
            // before load was called.
            source = tvId + "/" + part;
        }

        @Override
        public void load(DanmakuDataCallback callback) {
            requested.add(source);
            // The part holds an entry at 1 s in colour ff3e3e, one at 3 s whose content is escaped
            // twice (one XML unescape leaves &amp;, which must end up as &), and one at 2 s with
            // content type 108, which is expected not to become an item.
            String xml = "<danmu><data><entry><list>"
                    + bullet("1", "ff3e3e", "0", "hello")
                    + bullet("3", "ffffff", "0", "a &amp;amp; b")
                    + bullet("2", "ffffff", "108", "hidden")
                    + "</list></entry></data></danmu>";
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                DeflaterOutputStream deflater = new DeflaterOutputStream(out);
                deflater.write(xml.getBytes("UTF-8"));
                // close finishes the deflate stream; taking the bytes before it would give
                // incomplete compressed data.
                deflater.close();
                callback.onDataReceived(new ByteArrayInputStream(out.toByteArray()));
            } catch (Exception e) {
                // This load declares no checked exceptions, so any failure is rethrown as an
                // AssertionError and fails the test.
                throw new AssertionError(e);
            }
        }
    };

    /**
     * Builds one bulletInfo element; the contentId is c followed by the show time, so entries with
     * different times get different ids.
     */
    static String bullet(String showTime, String color, String contentType, String content) {
        return "<bulletInfo><contentId>c" + showTime + "</contentId><showTime>" + showTime + "</showTime><color>" + color
                + "</color><contentType>" + contentType + "</contentType><content>" + content + "</content></bulletInfo>";
    }

    @Test
    public void partIsParsedAndShownAtItsTime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        DanmakuManager manager = new DanmakuManager();
        manager.initDefault(container, loader, new DanmakuViewCallbacks.Callback() {
            @Override
            public void onPrepared() {
                prepared = true;
            }

            @Override
            public void onTimerUpdated(DanmakuTimer timer) {
            }

            @Override
            public void onDanmakusAdded(DanmakuCollection danmakus) {
            }

            @Override
            public void onDanmakuShown(DanmakuItem danmaku) {
            }

            @Override
            public void onPlaybackEnded() {
            }
        });
        // Idling the main looper runs the work posted to it, so onPrepared has already been called
        // by the time of the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prepared);

        // The loader is called at once, since requested is checked on the next line, but the
        // parsed items reach the view later, so the loop below polls for them.
        manager.requestDanmakus("1234", 2, true);
        assertEquals("1234/2", requested.get(0));
        DefaultDanmakuView view = (DefaultDanmakuView) container.findViewById(com.velreren.danmaku.R.id.danmaku_view);
        // Polls for up to 15 s, idling the main looper every 20 ms so that items posted to it get
        // added, until two items are present.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end && view.items.size() < 2;) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, view.items.size());

        // After starting at 0 and seeking to 1500 ms, only the 1 s entry is expected on screen,
        // because the 3 s entry has not come up yet.
        manager.start(0L);
        manager.seekTo(1500L);
        List<BaseDanmaku> shown = view.visible();
        assertEquals(1, shown.size());
        assertEquals("hello", shown.get(0).text.toString());
        // The colour ff3e3e is expected as the opaque ARGB value 0xffff3e3e, with the alpha byte
        // added.
        assertEquals(0xffff3e3e, shown.get(0).getStyle().getTextColor());

        // At 4500 ms the 3 s entry is the only visible one, so the 1 s entry has left the screen
        // by then.
        manager.seekTo(4500L);
        assertEquals(1, view.visible().size());
        assertEquals("a & b", view.visible().get(0).getContent());

        // hide is expected both to clear the view's items and to make isShowing false.
        manager.hide();
        assertTrue(view.items.isEmpty());
        assertTrue(!manager.isShowing());
    }

    @Test
    public void fetcherGetsThePartAskedForWhenTheSourceMovesOnBeforeTheRequestRuns() throws Exception {
        ServedApp served = ServedApp.install();
        try {
            // Every Schedulers.io() call now returns the TestScheduler io, so no request runs
            // until triggerActions.
            RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
            DanmakuFetcher fetcher = new DanmakuFetcher();
            fetcher.setSource("1", 1);
            fetcher.load(receiver);
            // The source moves to part 2 after load but before the request runs; exactly one
            // answer must arrive, and it must be for the part that was set when load was called.
            fetcher.setSource("1", 2);
            io.triggerActions();
            assertEquals(1, received.size());
            assertTrue(received.get(0).contains("Bullet 1 of Video 1"));
        } finally {
            served.restore();
        }
    }

    @Test
    public void fetcherFetchesAPartAgainAfterItsRequestFailed() throws Exception {
        ServedApp served = ServedApp.install();
        try {
            RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
            DanmakuFetcher fetcher = new DanmakuFetcher();
            fetcher.setSource("1", 1);
            // offline: the host setting off, the CDN's own host can't be reached
            served.app.getSharedPreferences("qytt_api_host", 0).edit().putInt("debug_env", 1).commit();
            fetcher.load(receiver);
            io.triggerActions();
            // With debug_env set to 1 the request fails, and the receiver must be handed nothing.
            assertTrue(received.isEmpty());

            // Pointing the app back at the server restores the host setting; the second load of
            // the same part must then fetch it, so the earlier failure does not stop a retry.
            served.server.pointAppAt(served.app);
            fetcher.load(receiver);
            io.triggerActions();
            assertEquals(1, received.size());
            assertTrue(received.get(0).contains("Bullet 1 of Video 1"));
        } finally {
            // Repeated in finally so that the changed preference does not reach other tests when
            // an assertion above fails.
            served.server.pointAppAt(served.app);
            served.restore();
        }
    }

    @Test
    public void fetcherHandsOverNothingForAPartTheServerAnswersWithAnError() throws Exception {
        ServedApp served = ServedApp.install();
        try {
            RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
            List<InputStream> answers = new ArrayList<>();
            DanmakuFetcher fetcher = new DanmakuFetcher();
            // a video the catalogue doesn't have: the stand-in answers 404
            fetcher.setSource("9999", 1);
            // answers::add serves as the DanmakuDataCallback, so any stream handed over is
            // collected without being read.
            fetcher.load(answers::add);
            io.triggerActions();
            // An error answer must hand over no stream at all.
            assertTrue(answers.isEmpty());
        } finally {
            served.restore();
        }
    }
}
