/*
 * Exercises FingerPrintModule.getMessage with FingerPrintExBean requests of different codes,
 * against the app that ServedApp installs. Code 104 starts a fetch, returns an empty string at
 * once, and reports later through its StatusListener. Code 101 is then expected to return the kept
 * fingerprint, and code 103 the value that DfpStorage.readDim gives.
 */
package com.iqiyi.wow;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The fingerprint module: a device without a fingerprint asks the stand-in server for one, keeps it and answers it. */
@RunWith(RobolectricTestRunner.class)
public class FingerPrintModuleTest {
    private ServedApp served;
    /**
     * These are volatile because the callback may set them on another thread while the test polls
     * them.
     */
    private volatile String success;
    private volatile String failure;

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install();
    }

    @After
    public void tearDown() throws Exception {
        served.restore();
    }

    @Test
    public void aDeviceWithoutFingerprintFetchesOneAndKeepsIt() throws Exception {
        FingerPrintExBean ask = new FingerPrintExBean(104);
        ask.context = served.app;
        ask.callback = new StatusListener() {
            @Override
            public void onSuccess(String result) {
                success = result;
            }

            @Override
            public void onFailure(String result) {
                failure = result;
            }
        };
        assertEquals("", FingerPrintModule.getInstance().getMessage(ask));
        // Polls for up to 15 seconds (300 tries of 50 ms), idling the main looper each time so
        // callbacks posted to it can run. The loop stops early once either result is set.
        for (int i = 0; i < 300 && success == null && failure == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(failure);
        assertNotNull(success);
        // The fetched fingerprint is expected to be 32 characters long.
        assertEquals(32, success.length());

        FingerPrintExBean read = new FingerPrintExBean(101);
        read.context = served.app;
        assertEquals(success, FingerPrintModule.getInstance().getMessage(read));
        FingerPrintExBean dim = new FingerPrintExBean(103);
        dim.context = served.app;
        assertEquals(new DfpStorage(served.app).readDim(), FingerPrintModule.getInstance().getMessage(dim));
    }
}
