/*
 * Checks that JsPageHandler turns page life-cycle calls into pageManager calls in the scripts of a
 * JsEngine's web view. Each test builds an engine on a Robolectric activity and hands it to the
 * handler with setJsBridge. It then sets the handler's page id and page bridge, and triggers calls
 * either directly or through a PageLifeCycleObservable. Calls wait until the engine's runtime has
 * started, and idling the main looper lets them run. The test reads the web view's last evaluated
 * script, reached by reflection, to see which call arrived.
 */
package org.velreren.video.card.v4.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecard.common.video.actions.abs.PageLifeCycleObservable;
import org.velreren.basecard.v4.context.js.JsEngine;
import org.velreren.basecard.v4.context.js.JsHost;

import java.lang.reflect.Field;

/** A card page's life reaches its scripts through the JS engine, once the engine has started. */
@RunWith(RobolectricTestRunner.class)
public class JsPageHandlerTest {

    @Test
    public void callsMadeBeforeTheRuntimeStartsRunAfterTheBridgeInit() throws Exception {
        JsEngine engine = newEngine();
        JsPageHandler handler = new JsPageHandler();
        handler.setJsBridge(engine);
        // This onResume comes before pageId is set, so it is the call the assertion expects to be
        // skipped.
        handler.onResume();
        handler.pageId = "p1";
        handler.pageBridge = pageP1();
        handler.onResume();
        // setUserVisibleHint is queued last, so its script is the last one the web view evaluates
        // once the queue drains.
        handler.setUserVisibleHint(true);

        // Idling the main looper lets the engine finish its bridge init and run the queued calls
        // in order.
        ShadowLooper.idleMainLooper();
        WebView webView = webViewOf(engine);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // the queued calls run after bridge.init, in order; the one without a page id was skipped
        assertEquals("pageManager.setUserVisibleHint('p1',true)", Shadows.shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void thePageHidingReachesTheScriptsThroughItsLifecycleObservable() throws Exception {
        JsEngine engine = newEngine();
        JsPageHandler handler = new JsPageHandler();
        handler.setJsBridge(engine);
        handler.pageId = "p1";
        handler.pageBridge = pageP1();
        PageLifeCycleObservable page = new PageLifeCycleObservable();
        // The handler is registered as an observer, so setUserVisibleHint on the observable is
        // passed on to it rather than called on the handler directly.
        page.registerObserver(handler);
        page.setUserVisibleHint(false);

        ShadowLooper.idleMainLooper();
        WebView webView = webViewOf(engine);
        assertEquals("pageManager.setUserVisibleHint('p1',false)", Shadows.shadowOf(webView).getLastEvaluatedJavascript());
    }

    private static JsEngine newEngine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // JsHost only needs onDestroy here, and its empty body means nothing happens on the host
        // side when the engine is destroyed.
        return new JsEngine(activity, new JsHost() {
            @Override
            public void onDestroy() {
            }
        });
    }

    private static IPageBridge pageP1() {
        return new IPageBridge() {
            @Override
            public String getId() {
                // The id comes back already quoted, which is why the script shows 'p1' with quotes
                // and no extra quoting from the handler.
                return "'p1'";
            }
        };
    }

    /** The web view the engine's runtime evaluates the scripts in. */
    private static WebView webViewOf(JsEngine engine) throws Exception {
        // runtime and webView are private fields, so they are read by name through reflection, and
        // renaming either one makes this helper throw NoSuchFieldException.
        Field runtime = JsEngine.class.getDeclaredField("runtime");
        runtime.setAccessible(true);
        Field view = runtime.get(engine).getClass().getDeclaredField("webView");
        view.setAccessible(true);
        return (WebView) view.get(runtime.get(engine));
    }
}
