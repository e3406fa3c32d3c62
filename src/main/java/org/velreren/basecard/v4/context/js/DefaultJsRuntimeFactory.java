/*
 * Makes the JS runtime a card page asks for by type number. Type 0 evaluates scripts in a hidden
 * WebView on the main thread, type 1 hands them to the JSCore engine, and any other number gives
 * null. init must come before scripts; it reports success through the callback. A runtime whose
 * engine never came up drops the scripts it is given.
 */
package org.velreren.basecard.v4.context.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.velreren.card.jsc.JSCore;
import org.velreren.card.jsc.JSCoreInitCallback;

/** The card pages' JS runtimes: 0 a WebView's engine, 1 the JSCore engine. */
public class DefaultJsRuntimeFactory implements JsRuntimeFactory {

    @Override
    public JsRuntime createRuntime(int type) {
        switch (type) {
            case 0:
                return new WebViewRuntime();
            case 1:
                return new JSCoreRuntime();
            default:
                return null;
        }
    }

    /** Scripts run in a WebView that shows nothing, made and called on the main thread. */
    static class WebViewRuntime implements JsRuntime {
        /**
         * Every WebView step is posted here because a WebView must be made and used on the main
         * thread.
         */
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        WebView webView;

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void init(final Activity activity, JsHost host, final JsRuntimeInitCallback callback) {
            // The handler runs posts in order, so evaluate calls made after init queue behind this
            // one and see the WebView it makes.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean success = false;
                    try {
                        webView = new WebView(activity);
                        webView.getSettings().setJavaScriptEnabled(true);
                        success = true;
                    } catch (RuntimeException e) {
                        webView = null;
                    }
                    callback.onInitFinished(success);
                }
            });
        }

        @Override
        public void evaluate(final String script) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        // A null result callback discards the value the script returns.
                        webView.evaluateJavascript(script, null);
                    }
                }
            });
        }

        @Override
        public void destroy() {
            if (webView != null) {
                webView.destroy();
                // Clearing the field makes scripts still queued on the handler drop out.
                webView = null;
            }
        }
    }

    /** Scripts run in the JSCore engine on its own thread. */
    static class JSCoreRuntime implements JsRuntime {
        JSCore core;

        @Override
        public void init(Activity activity, JsHost host, final JsRuntimeInitCallback callback) {
            try {
                // A LinkageError here means the engine's classes or native code can't be loaded;
                // it is reported at once, on the calling thread, as a failed init.
                core = new JSCore();
            } catch (LinkageError e) {
                callback.onInitFinished(false);
                return;
            }
            core.init(true, null, new JSCoreInitCallback() {
                @Override
                public void onInitFinished(boolean inited) {
                    callback.onInitFinished(inited);
                }
            });
        }

        @Override
        public void evaluate(String script) {
            if (core != null) {
                core.evaluateJavascript(script);
            }
        }

        @Override
        public void destroy() {
            if (core != null) {
                core.reset();
            }
        }
    }
}
