/*
 * Calls TinkerResultServiceEx.onPatchResult with an aux result whose b is the path of an empty
 * file in the app's files directory, then checks the file and the process. With a set to true, the
 * file is deleted, and the process is killed only after a screen-off broadcast is handled on the
 * main looper. With a left at its default, the file stays.
 */
package com.iqiyi.hotfix.tinker;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.tencent.tinker.lib.service.aux;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class TinkerResultServiceExTest {

    @Test
    public void appliedPatchDropsItsFileAndRestartsOnlyWhenTheScreenGoesOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File patch = new File(context.getFilesDir(), "patch.apk");
        patch.createNewFile();
        aux result = new aux();
        result.a = true;
        result.b = patch.getPath();

        // setupService runs the service's onCreate before the result is passed in.
        TinkerResultServiceEx service = Robolectric.setupService(TinkerResultServiceEx.class);
        service.onPatchResult(result);

        assertFalse(patch.exists());
        // ShadowProcess records kill calls instead of ending the JVM, so the test can check the
        // state both before and after the broadcast.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is delivered through the main looper, so the looper is idled before
        // checking.
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void failedPatchKeepsItsFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File patch = new File(context.getFilesDir(), "patch.apk");
        patch.createNewFile();
        aux result = new aux();
        result.b = patch.getPath();

        Robolectric.setupService(TinkerResultServiceEx.class).onPatchResult(result);

        assertTrue(patch.exists());
    }
}
