/*
 * Checks ComponentInstallActivity and ComponentRecoveryActivity under Robolectric. The install
 * test first registers a ComponentInfo for "plugin" that lists PluginActivity. It then opens the
 * install screen with the target intent in the _intent extra. Finally, it waits for
 * ComponentRecoveryActivity.ioExecutor and the main looper before checking which activity was
 * started. After each test, forgetComponents removes "plugin" from ComponentManager's private
 * infos and runtimes maps, because the manager instance outlives the test.
 */
package com.iqiyi.dynamic.component.installer;

import android.app.Activity;
import android.content.Intent;

import com.iqiyi.dynamic.component.ComponentManager;
import com.iqiyi.dynamic.component.bean.ComponentInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ComponentInstallActivityTest {

    /**
     * Empty activity whose class name is listed in the component, so it can be the intent's
     * target.
     */
    public static class PluginActivity extends Activity {
    }

    @After
    public void forgetComponents() throws Exception {
        for (String name : new String[]{"infos", "runtimes"}) {
            java.lang.reflect.Field map = ComponentManager.class.getDeclaredField(name);
            map.setAccessible(true);
            ((java.util.Map<?, ?>) map.get(ComponentManager.getInstance())).remove("plugin");
        }
    }

    /**
     * Blocks until a no-op task submitted to ioExecutor has run, then runs what is queued on the
     * main looper, so work handed from that executor back to the main thread is done before the
     * assertions.
     */
    private static void waitForInstalls() throws Exception {
        ComponentRecoveryActivity.ioExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                return null;
            }
        }).get();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void knownComponentIsInstalledAndItsActivityStarted() throws Exception {
        ComponentManager.getInstance().addComponentInfo(new ComponentInfo("plugin", "1", null,
                Collections.singletonList(PluginActivity.class.getName())));
        // Package and class name together form the component that the started intent must name.
        Intent target = new Intent().setClassName("com.iqiyi.wow", PluginActivity.class.getName());

        ComponentInstallActivity activity = Robolectric.buildActivity(ComponentInstallActivity.class,
                new Intent().putExtra("_intent", target)).setup().get();
        waitForInstalls();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PluginActivity.class.getName(), started.getComponent().getClassName());
        // The install screen finishes itself once it has started the target.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownActivityEndsTheRecoveryScreen() {
        // No component lists this class, so the recovery screen finishes during setup and starts
        // nothing.
        Intent intent = new Intent().setClassName("com.iqiyi.wow", "com.iqiyi.wow.NoSuchActivity");
        ComponentRecoveryActivity activity = Robolectric.buildActivity(ComponentRecoveryActivity.class, intent)
                .setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
