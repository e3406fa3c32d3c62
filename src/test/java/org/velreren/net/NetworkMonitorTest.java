/*
 * Checks that the NetworkMonitor singleton reads the active network on each connectivity broadcast
 * and reports the resulting status to the listener it was given. getNetwork must return the last
 * status as text. Robolectric's ConnectivityManager shadow sets the active network before each
 * broadcast, and idling the main looper delivers the broadcast.
 */
package org.velreren.net;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.velreren.net.listener.NetworkChangeListener;
import org.velreren.net.toolbox.NetworkStatusHelper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void eachConnectivityChangeReachesTheListenersWithTheNewStatus() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to none before the listener is added.
        shadowOf(cm).setActiveNetworkInfo(null);
        final List<NetworkStatusHelper.NetworkStatus> seen = new ArrayList<>();
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        monitor.addNetworkListener(new NetworkChangeListener() {
            @Override
            public void onNetworkChanged(NetworkStatusHelper.NetworkStatus status) {
                seen.add(status);
            }
        });

        // A connected Wi-Fi network with subtype 0 becomes active. The broadcast that follows
        // carries no extras, so the WIFI status must come from the manager's active network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // Two broadcasts give two calls, in order: WIFI, then OFF for a null active network.
        assertEquals(2, seen.size());
        assertEquals(NetworkStatusHelper.NetworkStatus.WIFI, seen.get(0));
        assertEquals(NetworkStatusHelper.NetworkStatus.OFF, seen.get(1));
        // getNetwork reports the last status as the text OFF.
        assertEquals("OFF", monitor.getNetwork());
    }
}
