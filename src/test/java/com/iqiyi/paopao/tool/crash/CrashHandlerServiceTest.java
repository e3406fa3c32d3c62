/*
 * Hands an exception string to CrashHandlerService.onHandleIntent and checks that CrashRecorder
 * keeps it with a "crashhandler: " prefix.
 */
package com.iqiyi.paopao.tool.crash;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerServiceTest {

    /**
     * CrashRecorder.records is static, so clearing it after each test keeps recorded crashes from
     * showing up in other tests.
     */
    @After
    public void forgetCrashes() {
        CrashRecorder.records.clear();
    }

    @Test
    public void crashSentToTheServiceIsRecorded() {
        CrashHandlerService service = Robolectric.setupService(CrashHandlerService.class);
        service.onHandleIntent(new Intent().putExtra(CrashHandlerService.EXCEPTION_INFO, "NPE at Feed"));
        assertTrue(CrashRecorder.getRecords().contains("crashhandler: NPE at Feed"));
    }
}
