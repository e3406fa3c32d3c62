package com.iqiyi.wow.ui.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.iqiyi.wow.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page route: it shows the address and title that the route's extras carry. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void setUp() {
        // the router, as the app's start sets it up
        com.iqiyi.wow.RouteNavigator.init(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void routeExtrasGiveThePageAndItsTitle() {
        Intent intent = new Intent().putExtra("url", "https://example.com/help").putExtra("title", "Help");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("https://example.com/help", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Help", activity.getTitle());
        // the page can tell that it runs inside the app
        assertTrue(webView.getSettings().getUserAgentString().contains(" " + activity.getPackageName() + "/"));
    }
}
