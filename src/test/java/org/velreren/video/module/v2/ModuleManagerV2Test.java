/*
 * Checks module registration in ModuleManager v2 and how ModuleCenter tracks modules that live in
 * other processes. A module registered under a name is returned only when it is asked for with an
 * interface it implements. Registration is also announced by broadcast. DispatcherReceiver handles
 * ACTION_MODULE_REGISTERED and ACTION_MODULE_UNREGISTERED intents that name a module and a
 * process. findRemoteProcess reports a process only when it is not this app's own.
 */
package org.velreren.video.module.v2;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.video.module.v2.internal.ModuleCenter;
import org.velreren.video.module.v2.receiver.DispatcherReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ModuleManagerV2Test {

    interface GreetingApi {
        String greet();
    }

    @Test
    public void aModuleIsFoundByItsApiAndOtherProcessesLearnWhereItLives() {
        GreetingApi greeting = new GreetingApi() {
            @Override
            public String greet() {
                return "hi";
            }
        };
        ModuleManager.registerModule("greeting", greeting);
        // Idling delivers the registration broadcast, so the check below sees that this process's
        // own announcement was ignored.
        ShadowLooper.idleMainLooper();

        assertSame(greeting, ModuleManager.getModule("greeting", GreetingApi.class));
        // The module does not implement Runnable, so the typed lookup returns null rather than a
        // wrongly cast object.
        assertNull(ModuleManager.getModule("greeting", Runnable.class));
        assertNull(ModuleManager.getModule("no_such_module", GreetingApi.class));
        // this process's own broadcast does not make it a remote one
        assertNull(ModuleCenter.getInstance().findRemoteProcess("greeting"));

        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app. The process name ending in :plugin differs
        // from the package name, so it counts as remote.
        app.sendBroadcast(new Intent(DispatcherReceiver.ACTION_MODULE_REGISTERED)
                .setPackage(app.getPackageName())
                .putExtra("module", "greeting")
                .putExtra("process", app.getPackageName() + ":plugin"));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getPackageName() + ":plugin", ModuleCenter.getInstance().findRemoteProcess("greeting"));

        // Unregistering with the same module and process removes the entry, so the lookup returns
        // null again.
        app.sendBroadcast(new Intent(DispatcherReceiver.ACTION_MODULE_UNREGISTERED)
                .setPackage(app.getPackageName())
                .putExtra("module", "greeting")
                .putExtra("process", app.getPackageName() + ":plugin"));
        ShadowLooper.idleMainLooper();
        assertNull(ModuleCenter.getInstance().findRemoteProcess("greeting"));
    }
}
