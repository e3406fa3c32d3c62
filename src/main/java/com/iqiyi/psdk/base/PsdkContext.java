/*
 * A single process-wide instance owns the CallbackManager that lists the passport pages now open:
 * pages register and unregister themselves, and isOpen asks whether a page of a given class is
 * among them.
 */
package com.iqiyi.psdk.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The passport's running state in the app: the pages now open.
 */
public class PsdkContext {
    private static final PsdkContext INSTANCE = new PsdkContext();

    private final CallbackManager callbackManager = new CallbackManager();

    public static PsdkContext getInstance() {
        return INSTANCE;
    }

    /** The language the passport's web pages are asked in: the device's, as "zh_TW". */
    public String getLanguage() {
        // Locale.toString joins language and country, as "zh_TW", or gives the language alone, as
        // "en", when no country is set.
        return java.util.Locale.getDefault().toString();
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /** The passport pages now open. */
    public static class CallbackManager {
        private final List<Activity> pages = new ArrayList<>();

        public synchronized void register(Activity page) {
            // Registering a page twice keeps one entry, so one unregister removes it.
            if (!pages.contains(page)) {
                pages.add(page);
            }
        }

        public synchronized void unregister(Activity page) {
            pages.remove(page);
        }

        public void add(Activity page) {
            register(page);
        }

        public void remove(Activity page) {
            unregister(page);
        }

        public void track(Activity page) {
            register(page);
        }

        public synchronized boolean isOpen(Class<? extends Activity> pageClass) {
            for (Activity page : pages) {
                // isInstance also matches subclasses of pageClass.
                if (pageClass.isInstance(page)) {
                    return true;
                }
            }
            return false;
        }
    }
}
