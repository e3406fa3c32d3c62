/*
 * Checks that ReLaunchService, when it handles its intent, starts the app's launcher activity with
 * FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP. The test registers a MAIN/LAUNCHER resolve
 * entry for the app package and starts the service. Robolectric only records that start, so the
 * test takes the recorded intent, builds the service and calls onHandleIntent itself, then reads
 * the activity start the service recorded.
 */
package org.velreren.android.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReLaunchServiceTest {

    @Test
    public void startsTheLauncherActivityInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName launcher = new ComponentName(app.getPackageName(), "com.iqiyi.wow.Launcher");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = launcher.getPackageName();
        info.activityInfo.name = launcher.getClassName();
        // This entry is what a query for the MAIN/LAUNCHER intent in this package finds, and it
        // names the expected component.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, info);

        Intent start = new Intent(app, ReLaunchService.class);
        app.startService(start);
        // Takes the start intent the application recorded, so the service is handled with exactly
        // what startService sent.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(ReLaunchService.class, started).create().get().onHandleIntent(started);

        Intent launched = shadowOf(app).getNextStartedActivity();
        assertNotNull(launched);
        assertEquals(launcher, launched.getComponent());
        // Both flags are checked as separate bits, since other flags may also be set.
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
