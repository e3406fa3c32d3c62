/*
 * Exercises QYWebContainer, the activity that shows a configured page with a title bar and a
 * JavaScript bridge. The menu test loads a page from StandInServer and replays the web view client
 * callbacks by hand, since the shadowed web view runs no page. It then pulls the menu JSON out of
 * the page's script element, passes it to the bridge, and clicks the title-bar button that
 * results. Other tests cover an empty navBgColor parameter, back navigation, the empty page after
 * a load error, and the url filter that decides when the extra script is added. tearDown clears
 * the shared bridge handlers and timing data.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.manager.WebContainerManager;
import com.iqiyi.webcontainer.view.QYWebWndClassImpleAll;
import com.iqiyi.webcontainer.webview.QYWebviewBusinessUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerBundle;
import com.iqiyi.webcontainer.webview.QYWebviewCoreNativeCall;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QYWebContainerTest {

    @After
    public void tearDown() {
        QYWebviewCoreBridgerBundle.shareIntance().register("JSBRIDGE_SHOW_MENU", null);
        QYWebviewCoreBridgerBundle.shareIntance().register("JSBRIDGE_HIDE_MENU", null);
        WebContainerManager.getInstance().setTimingPingbackData(null);
    }

    /**
     * The page of the stand-in site asks the bridge for a title-bar menu; the window class's menu
     * action shows its one link as a text button, and the button opens the linked page.
     */
    @Test
    public void thePageOfTheSiteShowsItsMenuThroughTheBridge() throws Exception {
        String url = "http://" + StandInServer.shared().address() + "/h5/activity?menu=faq";
        // The builder's defaults are overridden field by field; title bar style 3 and
        // QYWebWndClassImpleAll's class name select the window class whose menu action the test
        // drives.
        CommonWebViewConfiguration conf = new CommonWebViewConfiguration.Builder().build();
        conf.mUrl = url;
        conf.mTitleBarStyle = 3;
        conf.mWndClassPackageClassName = QYWebWndClassImpleAll.class.getName();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QYWebContainer.class)
                .putExtra("_$$_navigation", conf);
        QYWebContainer container = Robolectric.buildActivity(QYWebContainer.class, intent).setup().get();

        ShadowWebView web = shadowOf(container.getWebview());
        assertEquals(url, web.getLastLoadedUrl());
        // The head text names the page's host, taken from the loaded url.
        assertEquals("网页由127.0.0.1提供", container.getPanel().getHeadView().getText().toString());

        // What the web view does with the page: fetch it, tell its clients, run its script.
        String html = fetch(url);
        // The page's HTML is fetched directly over HTTP just above, and the callbacks are replayed
        // in the order a real load gives them; the title received during the load is what
        // getTitleText reports.
        web.getWebViewClient().onPageStarted(container.getWebview(), url, null);
        web.getWebChromeClient().onReceivedTitle(container.getWebview(), "activity");
        web.getWebViewClient().onPageFinished(container.getWebview(), url);
        assertEquals("activity", container.getTitleText());
        // The non-greedy match takes the body of the first script element with id menu, which
        // holds the menu JSON.
        Matcher menu = Pattern.compile("id=\"menu\">(.*?)</script>").matcher(html);
        assertTrue(html, menu.find());
        QYWebviewCoreNativeCall bridge = (QYWebviewCoreNativeCall) web.getJavascriptInterface("__$$$_native_call_");
        // The last argument is the callback id; invoke returns true for an action it handles.
        assertTrue(bridge.invoke("JSBRIDGE_SHOW_MENU", menu.group(1), "menu"));
        // The menu is built by a task posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        TextView faq = findText(container.getTitleBar(), "faq");
        assertNotNull(faq);
        faq.performClick();
        // The menu's link resolves against the server address, so the click loads the faq page.
        assertEquals("http://" + StandInServer.shared().address() + "/h5/faq", web.getLastLoadedUrl());
        // An action with no registered handler returns false.
        assertFalse(bridge.invoke("NO_SUCH_ACTION", "{}", "x"));
    }

    /** An address that ends with an empty navBgColor still opens, with the default black bar. */
    @Test
    public void anEmptyBarColorAtTheEndOfTheAddressStillOpens() {
        CommonWebViewConfiguration conf = new CommonWebViewConfiguration.Builder().build();
        // The value after the final equals sign is empty; setup must still complete and load this
        // url.
        conf.mUrl = "http://127.0.0.1/h5/activity?navBgColor=";
        conf.mTitleBarStyle = 3;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QYWebContainer.class)
                .putExtra("_$$_navigation", conf);
        QYWebContainer container = Robolectric.buildActivity(QYWebContainer.class, intent).setup().get();
        assertEquals(conf.mUrl, shadowOf(container.getWebview()).getLastLoadedUrl());
    }

    /** The back key steps back through the page's history first, and closes the page at its start. */
    @Test
    public void theBackKeyStepsBackBeforeItCloses() {
        QYWebContainer container = Robolectric.buildActivity(QYWebContainer.class).setup().get();
        ShadowWebView web = shadowOf(container.getWebview());
        // With history available, back steps back once and the page stays open.
        web.setCanGoBack(true);
        container.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(container.isFinishing());
        // At the start of history, back finishes the activity instead.
        web.setCanGoBack(false);
        container.onBackPressed();
        assertTrue(container.isFinishing());
    }

    /** A page that fails to load shows the empty page; the next page that starts hides it. */
    @Test
    public void aFailedPageShowsTheEmptyPageUntilTheNextOneStarts() {
        QYWebContainer container = Robolectric.buildActivity(QYWebContainer.class).setup().get();
        View empty = container.getPanel().getEmptyPageLayout();
        ShadowWebView web = shadowOf(container.getWebview());
        // A main-frame request for a failed url; the error argument itself is passed as null.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1/h5/gone"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        web.getWebViewClient().onReceivedError(container.getWebview(), request, null);
        assertEquals(View.VISIBLE, empty.getVisibility());
        web.getWebViewClient().onPageStarted(container.getWebview(), "http://127.0.0.1/h5/next", null);
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** Only the product's hosts, its offline pages and its RN pages get the bridge's extra script. */
    @Test
    public void theFilterMarksOnlyTheProductsPagesForTheScript() {
        QYWebContainer container = Robolectric.buildActivity(QYWebContainer.class).setup().get();
        // A null url is replaced by about:blank, and the script flag stays off.
        assertEquals("about:blank", QYWebviewBusinessUtil.urlFilter(container.getPanel(), null));
        assertFalse(container.getPanel().isIsShouldAddJs());
        // This host is one the filter accepts, so the flag turns on; the returned url is not
        // needed here.
        QYWebviewBusinessUtil.urlFilter(container.getPanel(), "https://m.videoportal.example/x.html");
        assertTrue(container.getPanel().isIsShouldAddJs());
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null if none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the whole response body into memory and decodes it as UTF-8; try-with-resources closes
     * the stream even if a read fails.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
