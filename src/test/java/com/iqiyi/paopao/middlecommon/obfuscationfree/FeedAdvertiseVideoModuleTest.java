/*
 * Parses ad data strings with FeedAdvertiseVideoModule and checks how the parsed click-through
 * type maps to its action flags. Each call to parsed builds a fresh module on the application
 * context, then initialises its ads client, then parses, in that order.
 */
package com.iqiyi.paopao.middlecommon.obfuscationfree;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedAdvertiseVideoModuleTest {

    static FeedAdvertiseVideoModule parsed(String passedData) {
        Context context = RuntimeEnvironment.getApplication();
        // Clears FLAG_DEBUGGABLE on the application info before each module is built, so every
        // parse sees a non-debuggable app.
        context.getApplicationInfo().flags &= ~android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
        FeedAdvertiseVideoModule module = new FeedAdvertiseVideoModule(context);
        module.initAdsClient();
        module.parser(passedData);
        return module;
    }

    /** A feed's ad data is looked up through the shared ads client; its click-through kind decides the action. */
    @Test
    public void adDataDecidesAction() {
        FeedAdvertiseVideoModule download = parsed("{\"adId\":42,\"clickThroughType\":\"DIRECT_DOWNLOAD\",\"tunnel\":\"t1\"}");
        assertTrue(download.isValid());
        assertEquals(42, download.getAdId());
        assertEquals("t1", download.getTunnelData());
        assertTrue(download.isDownloadApp());
        assertFalse(download.isGotoWebview());

        // Data without a clickThroughType gives the webview action, and input that is not JSON
        // leaves the module invalid.
        assertTrue(parsed("{\"adId\":7}").isGotoWebview());
        assertFalse(parsed("not json").isValid());
    }
}
