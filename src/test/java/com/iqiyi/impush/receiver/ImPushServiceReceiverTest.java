/*
 * Checks that ImPushServiceReceiver starts a service only when the package manager resolves one
 * for ServiceHelper.ACTION_START. The same receiver gets USER_PRESENT twice. The first time, no
 * such service is registered. The second time, the shadow package manager has learned a service
 * with a matching intent filter.
 */
package com.iqiyi.impush.receiver;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.iqiyi.impushservice.util.ServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImPushServiceReceiverTest {

    /**
     * Blocks until a no-op task submitted to the receiver's executor has run, so the receiver's
     * background work is checked only afterwards.
     */
    private static void waitForReceiver(ImPushServiceReceiver receiver) throws Exception {
        receiver.getExecutor().submit(new Callable<Void>() {
            @Override
            public Void call() {
                return null;
            }
        }).get();
    }

    @Test
    public void broadcastStartsTheImPushServiceWhenTheAppHasOne() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        ImPushServiceReceiver receiver = new ImPushServiceReceiver();

        receiver.onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        waitForReceiver(receiver);
        // Nothing resolves ACTION_START yet, so no service was started.
        assertNull(shadowOf(app).getNextStartedService());

        ComponentName service = new ComponentName(app, "com.iqiyi.wow.ImPushService");
        // Adds the service and its filter, so resolving ACTION_START now finds it.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(ServiceHelper.ACTION_START));
        receiver.onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        waitForReceiver(receiver);

        // The started intent names the registered component.
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent());
    }
}
