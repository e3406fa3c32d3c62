/*
 * Checks that PageShowPbParam sends one pingback with the fields it fills and sends nothing when
 * the page name is empty. QuietPingbacks installs a capture that puts outgoing data into a queue.
 * The test reads that queue with timed polls rather than expecting data at once.
 */
package com.iqiyi.pingbackapi.pingback.params;

import android.app.Application;
import com.iqiyi.wow.QuietPingbacks;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.qiyipingback.base.PingBackData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PageShowPbParamTest {

    @Test
    public void aPageShowGoesOutWithItsFieldsAndAnEmptyPageIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        final BlockingQueue<PingBackData> sent = new LinkedBlockingQueue<>();
        QuietPingbacks.install(app, sent);

        // The empty page name is dropped, so the first item polled comes from the second call.
        new PageShowPbParam("").setS2("me").send();
        new PageShowPbParam("level").setS2("me").send();

        // Waits up to 15 seconds for the pingback to arrive in the queue.
        PingBackData data = sent.poll(15, TimeUnit.SECONDS);
        assertEquals("/pingback/click", data.getName());
        Map<String, String> params = data.getParams();
        assertEquals("level", params.get("rpage"));
        assertEquals("22", params.get("t"));
        assertEquals("me", params.get("s2"));
        // hu and p1 carry fixed values the param fills without being set by the caller.
        assertEquals("-1", params.get("hu"));
        assertEquals("2_22_521", params.get("p1"));
        // A short second poll confirms the empty-page call produced no pingback.
        assertNull(sent.poll(200, TimeUnit.MILLISECONDS));
    }
}
