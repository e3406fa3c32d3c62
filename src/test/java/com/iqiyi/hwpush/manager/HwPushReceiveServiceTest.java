/*
 * Starts HwPushReceiveService with one intent extra at a time and reads the broadcasts the
 * Robolectric application recorded. A data extra is rebroadcast as PUSH_MSG with the payload in
 * msg and type 2. A body extra is rebroadcast as the notification_click action, and a token extra
 * as TOKEN_MSG.
 */
package com.iqiyi.hwpush.manager;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HwPushReceiveServiceTest {

    /**
     * getBroadcastIntents returns every broadcast the application has sent during the test, not
     * just this delivery's, so a later call in the same test still includes earlier intents.
     */
    private List<Intent> deliver(Intent intent) {
        Robolectric.buildService(HwPushReceiveService.class, intent).create().startCommand(0, 1);
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void passThroughMessageThatNoHandlerTakesIsBroadcastAsPushMessage() {
        List<Intent> sent = deliver(new Intent().putExtra("data", "{\"id\":\"7\"}"));
        assertEquals(1, sent.size());
        assertEquals("com.iqiyi.pushsdk.PUSH_MSG", sent.get(0).getAction());
        assertEquals("{\"id\":\"7\"}", sent.get(0).getStringExtra("msg"));
        assertEquals("2", sent.get(0).getStringExtra("type"));
    }

    @Test
    public void notificationIsBroadcastAsClickAndEmptyBodyIsDropped() {
        List<Intent> sent = deliver(new Intent().putExtra("body", "{\"id\":\"8\"}"));
        assertEquals(1, sent.size());
        assertEquals("com.iqiyi.pushsdk.PUSH_MSG.notification_click", sent.get(0).getAction());

        // The list still holds only the earlier click intent, so the empty body sent nothing new.
        sent = deliver(new Intent().putExtra("body", ""));
        assertEquals(1, sent.size());
    }

    @Test
    public void newTokenIsBroadcastAsToken() {
        List<Intent> sent = deliver(new Intent().putExtra("token", "hw-token"));
        assertEquals("com.iqiyi.pushsdk.TOKEN_MSG", sent.get(0).getAction());
        assertEquals("hw-token", sent.get(0).getStringExtra("msg"));
    }
}
