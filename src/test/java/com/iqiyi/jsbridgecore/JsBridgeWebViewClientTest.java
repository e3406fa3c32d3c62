package com.iqiyi.jsbridgecore;

import android.webkit.WebView;

import com.iqiyi.jsbridgecore.model.CallbackParamsResponse;
import com.iqiyi.jsbridgecore.model.DataResponse;
import com.iqiyi.jsbridgecore.subscribefunc.SubscribeFunc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeWebViewClientTest {

    /**
     * The registry finds handleSetMenu through its SubscribeFunc annotation once a Page is
     * registered.
     */
    public static class Page {
        WebView webView;
        String params;

        @SubscribeFunc(funcName = "testMenu")
        public void handleSetMenu(FuncTaskParamData data) {
            params = data.params;
            // Answers on the page's own WebView; the response becomes code 1, an empty data object
            // and msg "menu" in the callback script.
            JsCallbackHelper.invokeCallback(data.callbackId, new CallbackParamsResponse("menu", new DataResponse()), webView);
        }
    }

    @Test
    public void pageCallReachesHandlerAndAnswerReachesCallback() {
        Page page = new Page();
        page.webView = new WebView(RuntimeEnvironment.getApplication());
        JsBridgeWebViewClient client = new JsBridgeWebViewClient();
        SubscribeFuncRegistry.getInstance().register(page);
        try {
            assertTrue(client.shouldOverrideUrlLoading(page.webView,
                    "jsbridge://testMenu?callbackId=cb_3&params=%7B%22a%22%3A1%7D"));
            // The params value %7B%22a%22%3A1%7D arrives URL-decoded as {"a":1}.
            assertEquals("{\"a\":1}", page.params);
            assertEquals("window.JSBridge._handleCallback(\"cb_3\",{\"code\":1,\"data\":{},\"msg\":\"menu\"})",
                    shadowOf(page.webView).getLastEvaluatedJavascript());
        } finally {
            SubscribeFuncRegistry.getInstance().unregister(page);
        }
    }

    @Test
    public void otherAddressesAndUnregisteredPagesAreNotAnswered() {
        Page page = new Page();
        JsBridgeWebViewClient client = new JsBridgeWebViewClient();
        // An https address is not a bridge URL, so handleBridgeUrl returns false.
        assertFalse(client.handleBridgeUrl("https://example.org/?callbackId=cb_1"));
        // A page that has unregistered gets no more calls.
        SubscribeFuncRegistry.getInstance().register(page);
        SubscribeFuncRegistry.getInstance().unregister(page);
        // dispatch returns false when no registered page takes testMenu, and the handler never
        // runs, leaving params null.
        assertFalse(SubscribeFuncRegistry.getInstance().dispatch(new FuncTaskParamData("testMenu", "", "cb_2")));
        assertEquals(null, page.params);
    }
}
