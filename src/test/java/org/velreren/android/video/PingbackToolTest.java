/*
 * Sends a click pingback through PingbackTool.deliverClickPingback with t, rpage and rseat set and
 * no block. It then polls the shared StandInServer until the record arrives, and checks that rseat
 * and rpage are present and that no block key was sent.
 */
package org.velreren.android.video;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.pingback.internal.global.GlobalVariableProvider;
import org.velreren.video.module.deliver.exbean.ClickPingbackStatistics;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import server.StandInServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PingbackToolTest {

    /**
     * Reads the shared server's record of received pingbacks as one UTF-8 string.
     */
    static String received() throws Exception {
        InputStream in = new URL("http://" + StandInServer.shared().address() + "/pingback/received").openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    @Test
    public void clickStatisticsAreDeliveredAsAPingback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The provider is registered under its authority before any pingback is sent.
        Robolectric.setupContentProvider(GlobalVariableProvider.class, "com.iqiyi.wow.pingback.global_variable");
        // Sends go to the shared server only after this call.
        StandInServer.shared().pointAppAt(context);

        ClickPingbackStatistics statistics = new ClickPingbackStatistics();
        statistics.t = "20";
        statistics.rpage = "vip_home";
        statistics.rseat = "tennis_tab";
        PingbackTool.deliverClickPingback(context, statistics);
        String answer = "";
        // Polls every 100 ms for at most 150 rounds, about 15 seconds, until the rseat value shows
        // up.
        for (int i = 0; i < 150 && !answer.contains("tennis_tab"); i++) {
            Thread.sleep(100);
            answer = received();
        }
        assertTrue(answer, answer.contains("\"rseat\":\"tennis_tab\""));
        assertTrue(answer, answer.contains("\"rpage\":\"vip_home\""));
        // block was never set, so the key must be absent, not merely empty.
        assertTrue(answer, !answer.contains("\"block\""));
    }
}
