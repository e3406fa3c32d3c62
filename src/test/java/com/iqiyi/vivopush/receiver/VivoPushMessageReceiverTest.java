/*
 * Checks how the push receiver turns incoming intents into app broadcasts. A click intent carries
 * a params map whose data entry becomes the broadcast's msg extra, with type 11. A params map
 * without data yields no broadcast. An intent carrying regId is rebroadcast as a token message
 * with the id as msg.
 */
package com.iqiyi.vivopush.receiver;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VivoPushMessageReceiverTest {

    @Test
    public void clickWithDataIsBroadcastAndClickWithoutDataIsDropped() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        HashMap<String, String> params = new HashMap<>();
        params.put("data", "{\"id\":\"5\"}");
        new VivoPushMessageReceiver().onReceive(app, new Intent().putExtra("params", params));
        // Empty params map with no data key; this call must not add a broadcast.
        new VivoPushMessageReceiver().onReceive(app, new Intent().putExtra("params", new HashMap<String, String>()));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Exactly one broadcast shows the second, data-less click was dropped.
        assertEquals(1, sent.size());
        assertEquals("com.iqiyi.pushsdk.PUSH_MSG.notification_click", sent.get(0).getAction());
        assertEquals("{\"id\":\"5\"}", sent.get(0).getStringExtra("msg"));
        assertEquals("11", sent.get(0).getStringExtra("type"));
    }

    @Test
    public void registrationIdIsBroadcastAsToken() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        new VivoPushMessageReceiver().onReceive(app, new Intent().putExtra("regId", "v-1"));

        // The only intent this test expects is the first one recorded for the application.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.iqiyi.pushsdk.TOKEN_MSG", sent.getAction());
        assertEquals("v-1", sent.getStringExtra("msg"));
    }
}
