/*
 * Runs DownloadGo tasks end to end against a JDK HttpServer on the loopback address, which serves
 * a fixed byte array under /music/ and a 404 under /gone/. setUp points ApmqContext and
 * DGoService.goserviceContext at the Robolectric application. tearDown puts back the values
 * captured when the test instance was built, because both are static fields shared by every test.
 * Downloads finish on other threads, so tests poll the download directory for the final file name,
 * and one test waits on DefaultEventBus for the task's final event.
 */
package com.iqiyi.downloadgo;

import android.app.Application;

import com.iqiyi.downloadgo.event.GoMsgEvent;
import com.iqiyi.downloadgo.task.DGoTask;
import com.iqiyi.wow.ApmqContext;
import com.iqiyi.wow.DefaultEventBus;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadGoTest {

    /**
     * Subscriber for DefaultEventBus that ignores every event except code 4; it writes taskId
     * before counting down, so the test reads that value after await returns.
     */
    public static class FinalEvents {
        final CountDownLatch failed = new CountDownLatch(1);
        volatile String taskId;

        @Subscribe
        public void onEvent(GoMsgEvent event) {
            if (event.event == 4) {
                taskId = event.taskId;
                failed.countDown();
            }
        }
    }

    private HttpServer files;
    /**
     * Captured at construction, which JUnit does for each test before setUp runs, so tearDown can
     * restore whatever the statics held before.
     */
    private final android.content.Context heldApmq = ApmqContext.context;
    private final android.content.Context heldGo = DGoService.goserviceContext;
    private final byte[] music = "ID3 a short song".getBytes(StandardCharsets.UTF_8);

    @Before
    public void setUp() throws IOException {
        Application app = (Application) RuntimeEnvironment.getApplication();
        ApmqContext.init(app);
        DGoService.goserviceContext = app;
        // Port 0 lets the system pick a free port, which the tests read back through
        // getAddress().getPort(); a backlog of 0 means the system default.
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/gone/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A length of -1 sends no body, so the client sees a bare 404.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        files.createContext("/music/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Declares the exact length so the client knows where the body ends.
                exchange.sendResponseHeaders(200, music.length);
                OutputStream out = exchange.getResponseBody();
                out.write(music);
                out.close();
            }
        });
        files.start();
    }

    @After
    public void tearDown() {
        files.stop(0);
        ApmqContext.context = heldApmq;
        DGoService.goserviceContext = heldGo;
    }

    @Test
    public void musicTaskIsDownloadedInTheDownloadProcessUnderItsFinalName() throws Exception {
        String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/music/7.mp3";
        DGoTask task = new DGoTask.Builder().setTaskUrl(url).setTaskFileName("m7").setTaskType(1).toBuild();

        MsgSnapshot snapshot = DownloadGo.getInstance().startTask(task);
        // The returned task id is the hash of the URL, so the same URL always yields the same id.
        assertEquals(DGOUtils.hashKeyForTaskUrl(url), snapshot.taskId);

        File done = new File(DownloadGo.getInstance().getDGOPath(RuntimeEnvironment.getApplication()), "m7");
        // Polls up to 150 times at 100 ms, about 15 seconds, for the final name to appear.
        for (int i = 0; i < 150 && !done.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.exists());
        // Besides the final file existing with the served bytes, no file with the GO_TEMP suffix
        // may remain beside it.
        assertFalse(new File(done.getPath() + DGOConst.GO_TEMP).exists());
        assertArrayEquals(music, java.nio.file.Files.readAllBytes(done.toPath()));
    }

    @Test
    public void aTaskStartedTwiceAtOnceIsStartedOnce() throws Exception {
        String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/music/9.mp3";
        DGoTask task = new DGoTask.Builder().setTaskUrl(url).setTaskFileName("m9").setTaskType(0).toBuild();

        // The first start returns the start message; an immediate second start of the same task
        // returns an empty one, and the file still ends up with the served bytes.
        assertEquals("开始下载", DGoService.startTask(task).startMsg);
        assertEquals("", DGoService.startTask(task).startMsg);

        File done = new File(DownloadGo.getInstance().getDGOPath(RuntimeEnvironment.getApplication()), "m9");
        for (int i = 0; i < 150 && !done.exists(); i++) {
            Thread.sleep(100);
        }
        assertArrayEquals(music, java.nio.file.Files.readAllBytes(done.toPath()));
    }

    @Test
    public void missingFileFailsAfterItsRetriesAndLeavesNoDownload() throws Exception {
        String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/gone/8.mp3";
        DGoTask task = new DGoTask.Builder().setTaskUrl(url).setTaskFileName("m8").setTaskType(1).toBuild();

        FinalEvents events = new FinalEvents();
        // Registered before startTask so the final event cannot arrive before anyone listens.
        DefaultEventBus.getInstance().register(events);
        DownloadGo.getInstance().startTask(task);

        // The latch counts from 1, so a single code-4 event releases it; 15 seconds is the limit.
        assertTrue(events.failed.await(15, TimeUnit.SECONDS));
        assertEquals(task.goTaskId, events.taskId);
        DefaultEventBus.getInstance().unregister(events);
        // After the 404, no file may exist under the task's final name.
        assertFalse(new File(DownloadGo.getInstance().getDGOPath(RuntimeEnvironment.getApplication()), "m8").exists());
    }
}
