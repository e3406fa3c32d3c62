/*
 * Checks PingbackParams on a 360x640 dp mdpi screen: the resolution string, a device id of 32
 * lowercase hex digits that one instance always repeats but a new instance made a few milliseconds
 * later does not, and a new ce value on every call.
 */
package com.iqiyi.wow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The common fields that every pingback takes from the app's param provider. */
@RunWith(RobolectricTestRunner.class)
public class PingbackParamsTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void deviceFieldsComeFromTheScreenAndAHashedUserId() throws Exception {
        PingbackParams params = new PingbackParams(RuntimeEnvironment.getApplication());
        // At mdpi one dp is one pixel, so the screen gives 360*640.
        assertEquals("360*640", params.getRE());

        String de = params.getDE();
        assertTrue(de, de.matches("[0-9a-f]{32}"));
        assertEquals(de, params.getDE());
        Thread.sleep(2);
        assertNotEquals(de, new PingbackParams(RuntimeEnvironment.getApplication()).getDE());
        assertNotEquals(params.newCe(), params.newCe());
    }
}
