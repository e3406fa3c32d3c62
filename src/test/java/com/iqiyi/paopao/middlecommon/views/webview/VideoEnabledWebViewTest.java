/*
 * Checks the full-screen round trip between VideoEnabledWebView, a VideoChromeClient holding a
 * FrameLayout container, and the page-side WebVideoBridge. Showing a custom view through the
 * client puts it into the container and turns isVideoFullscreen on. The bridge's notifyVideoEnd
 * takes effect through the main looper, removing the view and calling the callback's
 * onCustomViewHidden.
 */
package com.iqiyi.paopao.middlecommon.views.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoEnabledWebViewTest {

    /** A page video goes full screen into the container; the page's "video ended" call brings it back. */
    @Test
    public void pageVideoEndLeavesFullscreen() {
        VideoEnabledWebView web = new VideoEnabledWebView(RuntimeEnvironment.getApplication());
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        VideoChromeClient client = new VideoChromeClient(container);
        web.setWebChromeClient(client);
        assertFalse(web.isVideoFullscreen());

        // A one-element array lets the anonymous callback record the call, because a local
        // captured by it must be effectively final.
        final boolean[] hidden = {false};
        client.onShowCustomView(new View(RuntimeEnvironment.getApplication()), new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        assertTrue(web.isVideoFullscreen());
        assertEquals(1, container.getChildCount());

        // WebVideoBridge is an inner class, so it is built on the web view instance. Its effect is
        // checked only after the main looper has run.
        web.new WebVideoBridge(RuntimeEnvironment.getApplication()).notifyVideoEnd();
        ShadowLooper.idleMainLooper();
        assertFalse(web.isVideoFullscreen());
        assertEquals(0, container.getChildCount());
        assertTrue(hidden[0]);
    }
}
