/*
 * Launches the container activity and checks that the first child of its content view is a WebView
 * that loaded the fixed host URL with a plain WebViewClient.
 */
package com.iqiyi.minapps.container;

import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VirtualAppWebViewContainerTest {

    @Test
    public void theContainerShowsTheMiniAppPageInItsOwnWebView() {
        VirtualAppWebViewContainer activity = Robolectric.buildActivity(VirtualAppWebViewContainer.class).setup().get();
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.videohost.example", shadowOf(webView).getLastLoadedUrl());
        // The class is compared for equality, so a subclass of WebViewClient would fail this
        // check.
        assertEquals(android.webkit.WebViewClient.class, shadowOf(webView).getWebViewClient().getClass());
    }
}
