/*
 * Drives CommonBroadcastReceiver through application broadcasts of ACTION, each carrying a
 * plugin_id and an is_for_service_reddot flag, then reads the stored state through its static
 * helpers. In the first test a repeated plugin is kept once in arrival order, the poster-mode flag
 * is set, and one local CHANGE broadcast goes out per notice, duplicate included. Clearing one key
 * and then the poster flag undoes each. In the second test a notice not for the service page, or
 * with an empty plugin id, stores nothing and announces nothing.
 */
package org.velreren.android.commonphonepad;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonBroadcastReceiverTest {

    static final String ACTION = "org.velreren.video.plugin_notify_servicepage_showreddot";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Actions of the local CHANGE broadcasts seen by the receiver from listen.
     */
    final List<String> changes = new ArrayList<>();

    /**
     * Sends a global broadcast and idles the main looper so the receiver has run before the caller
     * checks anything.
     */
    void send(String pluginId, boolean forService) {
        app.sendBroadcast(new Intent(ACTION).putExtra("plugin_id", pluginId)
                .putExtra("is_for_service_reddot", forService));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Must run before any send, or the CHANGE broadcasts go unseen.
     */
    void listen() {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.add(intent.getAction());
            }
        }, new IntentFilter("com.velreren.video.customservice.CHANGE"));
    }

    @Test
    public void aPluginsRedDotIsStoredOnceAndAnnounced() {
        listen();
        send("plugin.a", true);
        send("plugin.b", true);
        // A repeat of plugin.a: it is not stored twice, but it is still announced.
        send("plugin.a", true);

        assertArrayEquals(new String[]{"plugin.a", "plugin.b"},
                CommonBroadcastReceiver.getAllKeysNeedToShowOnServiceCard(app));
        assertTrue(CommonBroadcastReceiver.isShowReddotOnServicePagePosterMode(app));
        // Three notices give three CHANGE broadcasts, the duplicate included.
        assertEquals(3, changes.size());

        // Only plugin.a is removed; plugin.b stays.
        CommonBroadcastReceiver.clearShowingReddotOnServiceCard(app, "plugin.a");
        assertArrayEquals(new String[]{"plugin.b"},
                CommonBroadcastReceiver.getAllKeysNeedToShowOnServiceCard(app));
        CommonBroadcastReceiver.clearShowingReddotOnServicePagePosterMode(app);
        assertFalse(CommonBroadcastReceiver.isShowReddotOnServicePagePosterMode(app));
    }

    @Test
    public void aNoticeNotForTheServicePageOrWithoutAPluginChangesNothing() {
        listen();
        // is_for_service_reddot is false, so this notice is ignored.
        send("plugin.a", false);
        // An empty plugin id is ignored even when the notice is for the service page.
        send("", true);

        // With nothing stored the getter returns null, not an empty array.
        assertNull(CommonBroadcastReceiver.getAllKeysNeedToShowOnServiceCard(app));
        assertFalse(CommonBroadcastReceiver.isShowReddotOnServicePagePosterMode(app));
        assertTrue(changes.isEmpty());
    }
}
