/*
 * Checks that a connectivity broadcast reaches the NetworkWatcher singleton's listeners once per
 * listener, and that the status is stored in CardStatics. The test starts the watcher on the
 * Robolectric application, registers one listener twice, then sends CONNECTIVITY_ACTION. Each
 * broadcast is followed by idling the main looper, where the receiver runs, and by flush, which
 * waits on the default task executor. After the listener is unregistered, a second broadcast must
 * add nothing.
 */
package org.velreren.basecard.common.statics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.velreren.baselib.net.NetWorkTypeUtils;
import com.velreren.baselib.net.NetworkStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.basecard.common.channel.broadcast.NetworkListener;
import org.velreren.basecard.common.task.TaskExecutorFactory;

@RunWith(RobolectricTestRunner.class)
public class NetworkWatcherTest {

    /**
     * Posts a no-op to the default executor and waits up to 15 seconds for it to run, failing the
     * test otherwise; it serves as a barrier after steps that may hand work to that executor.
     */
    static void flush() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        TaskExecutorFactory.getDefaultExecutor().execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(15, TimeUnit.SECONDS));
    }

    @Test
    public void connectivityChangeReachesAListenerRegisteredTwiceOnceAndIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<NetworkStatus> seen = new ArrayList<>();
        NetworkListener listener = new NetworkListener() {
            @Override
            public void onNetworkChanged(NetworkStatus networkStatus) {
                seen.add(networkStatus);
            }
        };
        NetworkWatcher watcher = NetworkWatcher.getInstance();
        watcher.start(app);
        watcher.registerListener(listener);
        // Registering the same listener a second time must not make it hear each change twice; the
        // size check of 1 below relies on this.
        watcher.registerListener(listener);
        flush();
        assertTrue(watcher.hasStarted());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        flush();

        // The status the listener got is compared with a fresh read of the network state, so the
        // test passes whatever network Robolectric reports.
        NetworkStatus now = NetWorkTypeUtils.getNetworkStatus(app);
        assertEquals(1, seen.size());
        assertEquals(now, seen.get(0));
        assertEquals(now, CardStatics.getNetworkType());

        watcher.unRegisterListener(listener);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        flush();
        assertEquals(1, seen.size());
    }
}
