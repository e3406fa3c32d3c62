/*
 * Opens WebViewActivity under Robolectric and exercises its JSBridgeWebClient by calling
 * shouldOverrideUrlLoading with crafted addresses. A jsbridge address with a callbackId must be
 * answered by JavaScript that calls _handleCallback with that id. An app link must start a new
 * WebViewActivity for its url parameter, and ordinary https links are left to the WebView. setUp
 * sets App.sContext by reflection before any activity is built.
 */
package com.iqiyi.wow.jsbridge;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.iqiyi.wow.debug.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page inside the app: it loads the given address and its bridge calls get answers. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        // What the application's attach does (App.sContext), until the start chain is in the build.
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    @Test
    public void pageLoadsAndItsBridgeCallIsAnswered() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.INTENT_URL, "https://example.com/vote.html")
                .putExtra(WebViewActivity.INTENT_TITLE, "Vote");
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.webview);
        // The shadow WebView records loads instead of fetching, so this checks only that the
        // INTENT_URL extra is what was loaded.
        assertEquals("https://example.com/vote.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Vote", activity.getTitle());

        JSBridgeWebClient client = (JSBridgeWebClient) shadowOf(webView).getWebViewClient();
        // true means the client handled the address itself; params carries the URL-encoded empty
        // JSON object.
        assertTrue(client.shouldOverrideUrlLoading(webView, "jsbridge://logon?callbackId=cb_7&params=%7B%7D"));
        // The reply script is read back from the shadow; it must name the callback id and carry a
        // status field.
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("_handleCallback(\"cb_7\""));
        assertTrue(answer, answer.contains("\"status\""));

        // once the page is closed its handlers no longer answer
        controller.pause().stop().destroy();
        // The last evaluated script still belongs to cb_7 before this call, so any reply to cb_8
        // would show up in the check below.
        client.shouldOverrideUrlLoading(webView, "jsbridge://logon?callbackId=cb_8&params=%7B%7D");
        assertFalse(shadowOf(webView).getLastEvaluatedJavascript().contains("cb_8"));
    }

    @Test
    public void appLinkOpensThePageThatItsUrlParameterNames() {
        // about:blank gives an empty first page; only the client is needed here.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra(WebViewActivity.INTENT_URL, "about:blank")).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        JSBridgeWebClient client = (JSBridgeWebClient) shadowOf(webView).getWebViewClient();

        // Uri.encode turns the target into a single parameter value, so its own ?b=1 does not
        // split the outer query. The started intent must carry it decoded.
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "videonews://news.videosite.example/open?page=16&url=" + Uri.encode("https://example.com/a?b=1")));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/a?b=1", started.getStringExtra(WebViewActivity.INTENT_URL));

        // false leaves ordinary web links to the WebView itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/next"));
    }
}
