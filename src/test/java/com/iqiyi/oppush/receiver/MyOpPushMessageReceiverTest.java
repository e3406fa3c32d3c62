/*
 * Starts MyOpPushMessageReceiver once with a data message and once with a command message, and
 * checks that both come out as push text broadcasts in the order they arrived. A data message
 * passes its content through as msg and takes the broadcast type from the content's id. A command
 * message is wrapped in JSON with its command, a code of 0 and its content.
 */
package com.iqiyi.oppush.receiver;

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
public class MyOpPushMessageReceiverTest {

    @Test
    public void eachKindOfMessageIsRebroadcastAsOppoPushText() {
        Robolectric.buildService(MyOpPushMessageReceiver.class,
                new Intent().putExtra("type", "data").putExtra("content", "{\"id\":\"9\"}")).create().startCommand(0, 1);
        Robolectric.buildService(MyOpPushMessageReceiver.class,
                new Intent().putExtra("type", "command").putExtra("command", 12289).putExtra("content", "reg-1")).create().startCommand(0, 1);

        // Robolectric records broadcasts in the order they were sent, so index 0 is the data
        // message and index 1 the command.
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals("com.iqiyi.pushsdk.PUSH_MSG", sent.get(0).getAction());
        assertEquals("{\"id\":\"9\"}", sent.get(0).getStringExtra("msg"));
        assertEquals("9", sent.get(0).getStringExtra("type"));
        assertEquals("{\"command\":12289,\"code\":0,\"content\":\"reg-1\"}", sent.get(1).getStringExtra("msg"));
    }
}
