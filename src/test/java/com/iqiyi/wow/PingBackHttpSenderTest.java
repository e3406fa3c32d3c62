/*
 * Robolectric tests that send BATCH_SIZE click pingbacks through PingBackHttpSender and check what
 * a local StandInServer received. setUp gives the library utils the application and registers
 * GlobalVariableProvider under its authority. clicksTo wires PingbackGlobals to a sender and
 * queues the clicks, and waitFor polls the server's received path until a given text appears. The
 * second test first sends to a closed port, then starts the server on that port and flushes a
 * second sender created from the same config.
 */
package com.iqiyi.wow;

import android.app.Application;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.pingback.internal.global.GlobalVariableProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Click pingbacks go out in batches, through the app's sender, to the collector's click path. */
@RunWith(RobolectricTestRunner.class)
public class PingBackHttpSenderTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        Robolectric.setupContentProvider(GlobalVariableProvider.class, "com.iqiyi.wow.pingback.global_variable");
    }

    @Test
    public void aFullBatchOfClicksReachesTheCollector() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            // Port 0 lets the server pick a free port; address() gives the host and port put into
            // the click URL.
            clicksTo(server.address(), PingBackHttpSender.create(new PingBackConfig(NetworkClient.buildNewClient())));

            String received = waitFor(server.address(), "seat9");
            // Splitting on the click marker gives one more piece than there are markers, so length
            // - 1 counts the clicks; e.g. 10 markers give 11 pieces.
            assertEquals(PingBackHttpSender.BATCH_SIZE, received.split("\"_kind\":\"click\"").length - 1);
            assertTrue(received, received.contains("\"rpage\":\"home\""));
            assertTrue(received, received.contains("\"_method\":\"POST\""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void clicksThatFailToGoOutAreKeptAndSentAfterARestart() throws Exception {
        int port;
        // Takes a free port and closes it at once, so the first sender's requests find nothing
        // listening there.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        PingBackConfig config = new PingBackConfig(NetworkClient.buildNewClient());
        clicksTo("127.0.0.1:" + port, PingBackHttpSender.create(config));
        // Waits until the background tasks queued so far have run.
        awaitBackgroundWork();

        // A second sender made from the same config; the clicks it sends must be the ones the
        // first failed to deliver.
        PingBackHttpSender restarted = PingBackHttpSender.create(config);
        awaitBackgroundWork();
        // The port is served only now, after both senders have settled.
        StandInServer server = StandInServer.start(port);
        try {
            restarted.flush();
            String received = waitFor(server.address(), "seat9");
            assertEquals(PingBackHttpSender.BATCH_SIZE, received.split("\"_kind\":\"click\"").length - 1);
        } finally {
            server.stop();
        }
    }

    private void clicksTo(String address, PingBackSender sender) throws Exception {
        PingbackGlobals.init(app, new PingbackParams(app), sender,
                new ClickPingbackSender(app, "http://" + address + "/pingback/click", sender), null, null, null);
        for (int i = 0; i < PingBackHttpSender.BATCH_SIZE; i++) {
            // Each click gets its own rseat, seat0, seat1 and so on.
            new ClickPbParam("home").setBlock("feed").setCe("ce1").setRseat("seat" + i).send();
        }
        // A no-op posted to the click sender after the clicks; its latch firing within 15 seconds
        // is taken as the sign that the clicks before it were handled.
        final CountDownLatch queued = new CountDownLatch(1);
        PingbackGlobals.getClickSender().post(new Runnable() {
            @Override
            public void run() {
                queued.countDown();
            }
        });
        assertTrue(queued.await(15, TimeUnit.SECONDS));
    }

    /** The sender's background work runs in order, so this task finishing means the earlier did. */
    private static void awaitBackgroundWork() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        PingBackBase.BackgroundTaskRunner.getInstance().post(new PingBackBase.BackgroundTask("test") {
            @Override
            public void doTask() {
                done.countDown();
            }
        });
        // Fails the test if the runner has not reached this task within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /**
     * Polls the received path every 100 ms, at most 150 times, about 15 seconds, and returns the
     * last body even if the text never appeared, so the callers' count assertion reports the
     * failure.
     */
    private static String waitFor(String address, String text) throws Exception {
        String answer = "";
        for (int i = 0; i < 150 && !answer.contains(text); i++) {
            Thread.sleep(100);
            InputStream in = new URL("http://" + address + "/pingback/received").openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream; the loop also stops on a read of 0.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            answer = out.toString("UTF-8");
        }
        return answer;
    }
}
