/*
 * End-to-end check that pingbacks reach the server the app is pointed at: a GET pingback built
 * with PingbackBuilder and a POST through Pingback.obtainPost. A StandInServer is started once for
 * the class, and each send is followed by polling the server's received list until the expected
 * text shows up, so delivery need not finish before send returns. The asserts then look for JSON
 * fields in that list.
 */
package org.velreren.android.pingback;

import android.content.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.pingback.builder.PingbackBuilder;
import org.velreren.android.pingback.internal.global.GlobalVariableProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import server.StandInServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PingbackTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 is requested; the server is always reached through address() rather than a fixed
        // port.
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Reads the server's record of received pingbacks as one UTF-8 string, until the stream ends.
     */
    private static String received() throws Exception {
        InputStream in = new URL("http://" + server.address() + "/pingback/received").openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    /**
     * Polls every 100 ms for at most 150 rounds, about 15 seconds, and returns the last answer
     * even when the text never appeared, so the asserts print what was received.
     */
    private static String waitFor(String text) throws Exception {
        String answer = "";
        for (int i = 0; i < 150 && !answer.contains(text); i++) {
            Thread.sleep(100);
            answer = received();
        }
        return answer;
    }

    @Test
    public void pagePingbacksReachTheCollectorThatTheHostSettingNames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the provider that hands the library its context, as the app's process start creates it
        Robolectric.setupContentProvider(GlobalVariableProvider.class, "com.iqiyi.wow.pingback.global_variable");
        // Must run before the sends, so that they go to this server.
        server.pointAppAt(context);

        PingbackBuilder.obtain().setType("20").setSeat("youth_mode_click")
                .setBlock("youth_mode_entrance").setPage("504091_findnew").send();
        String answer = waitFor("youth_mode_click");
        // The type given to setType is expected under the key "t", and the page under "rpage".
        assertTrue(answer, answer.contains("\"t\":\"20\""));
        assertTrue(answer, answer.contains("\"rpage\":\"504091_findnew\""));
        assertTrue(answer, answer.contains("\"_method\":\"GET\""));

        Map<String, String> params = new LinkedHashMap<>();
        params.put("s2", "billboard");
        // The "t" value from the URL's query and the "s2" param are expected in the received
        // record, marked as POST.
        Pingback.obtainPost().setUrl("http://msg.qy.net/pop?t=505231_1").setParams(params).send();
        answer = waitFor("billboard");
        assertTrue(answer, answer.contains("\"t\":\"505231_1\""));
        assertTrue(answer, answer.contains("\"_method\":\"POST\""));
    }
}
