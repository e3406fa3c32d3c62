/*
 * Checks that a SysReceiverProxy registered with the application hands each system broadcast to
 * its own listener and to the components whose filters match it.
 */
package org.velreren.basecard.common.channel.broadcast;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** System broadcasts reaching a card page's components through the proxy receiver. */
@RunWith(RobolectricTestRunner.class)
public class SysReceiverProxyTest {

    @Test
    public void eachComponentGetsTheBroadcastsOfItsFilter() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<>();
        final List<String> screen = new ArrayList<>();
        // The proxy is named "card_page"; its listener records name and action for every broadcast
        // it receives.
        SysReceiverProxy proxy = new SysReceiverProxy(app, "card_page", null, (name, intent) -> heard.add(name + ":" + intent.getAction()));
        // This component registers through the proxy for screen-off only.
        proxy.registerReceiver(intent -> screen.add(intent.getAction()), new IntentFilter(Intent.ACTION_SCREEN_OFF));
        IntentFilter all = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        all.addAction(Intent.ACTION_TIME_TICK);
        // The proxy is the only receiver the system knows, so its filter must cover every action
        // its components need.
        app.registerReceiver(proxy, all);

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Delivery is posted, so the main looper is idled before counting.
        ShadowLooper.idleMainLooper();

        // The proxy's listener hears both broadcasts, in send order; the screen-off component
        // hears only the one it asked for.
        assertEquals(2, heard.size());
        assertEquals("card_page:" + Intent.ACTION_TIME_TICK, heard.get(0));
        assertEquals(1, screen.size());
        assertEquals(Intent.ACTION_SCREEN_OFF, screen.get(0));
    }
}
