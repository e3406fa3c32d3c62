/*
 * Forwards the host page's lifecycle, visibility, configuration, multi-window and key events to a
 * JavaScript page manager through the bridge from JsContextBase. Each callback works the same way.
 * It fetches the bridge and returns without effect when there is no bridge or pageId is unset.
 * Otherwise it calls the pageManager function of the same name, passing the id from pageBridge
 * first and any event data serialized to JSON by ArgSerializer. Nothing comes back from the
 * script, so the boolean callbacks always report false.
 */
package org.velreren.video.card.v4.mapping;

import android.content.res.Configuration;
import android.view.KeyEvent;

import org.velreren.basecard.common.video.actions.abs.IPageLifeCycleObserver;
import org.velreren.basecard.v3.parser.json.ArgSerializer;
import org.velreren.basecard.v4.context.lifecycle.PageEventListener;
import org.velreren.basecard.v4.context.js.JsBridge;
import org.velreren.basecard.v4.context.js.base.JsContextBase;

public class JsPageHandler extends JsContextBase implements IPageLifeCycleObserver, PageEventListener {
    /**
     * Supplies the id sent as the first argument of every call, so it must be non-null whenever
     * pageId is set, or each forwarding call throws a NullPointerException.
     */
    IPageBridge pageBridge;
    /**
     * page id
     */
    String pageId;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        JsBridge js = getJsBridge();
        if (js != null && pageId != null) {
            // The Configuration is serialized whole to JSON, so the script receives its field
            // values rather than the Android object.
            js.callFunction("pageManager", "onConfigurationChanged", new String[]{pageBridge.getId(), ArgSerializer.getInstance().toJson(newConfig)});
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        JsBridge js = getJsBridge();
        if (js != null && pageId != null) {
            js.callFunction("pageManager", "setUserVisibleHint", new String[]{pageBridge.getId(), ArgSerializer.getInstance().toJson(isVisibleToUser)});
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        JsBridge js = getJsBridge();
        if (js != null && pageId != null) {
            // The key code and the whole KeyEvent are serialized separately, so the script
            // receives two JSON arguments after the page id.
            js.callFunction("pageManager", "onKeyDown", new String[]{pageBridge.getId(), ArgSerializer.getInstance().toJson(keyCode), ArgSerializer.getInstance().toJson(event)});
        }

        // Always false, so the key is reported as not handled whatever the script does with it,
        // and the host's own key handling still runs.
        return false;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        JsBridge js = getJsBridge();
        if (js != null && pageId != null) {
            js.callFunction("pageManager", "onMultiWindowModeChanged", new String[]{pageBridge.getId(), ArgSerializer.getInstance().toJson(isInMultiWindowMode)});
        }
    }

    @Override
    public boolean onCreate() {
        JsBridge js = getJsBridge();
        if (js != null && pageId != null) {
            js.callFunction("pageManager", "onCreate", new String[]{pageBridge.getId()});
        }
        return false;
    }

    @Override
    public void onDestroy() {
        JsBridge js = getJsBridge();
        if (js != null && pageId != null) {
            js.callFunction("pageManager", "onDestroy", new String[]{pageBridge.getId()});
        }
    }

    @Override
    public void onPause() {
        JsBridge js = getJsBridge();
        if (js != null && pageId != null) {
            js.callFunction("pageManager", "onPause", new String[]{pageBridge.getId()});
        }
    }

    @Override
    public void onResume() {
        JsBridge js = getJsBridge();
        if (js != null && pageId != null) {
            js.callFunction("pageManager", "onResume", new String[]{pageBridge.getId()});
        }
    }

    @Override
    public void onStop() {
        JsBridge js = getJsBridge();
        if (js != null && pageId != null) {
            js.callFunction("pageManager", "onStop", new String[]{pageBridge.getId()});
        }
    }
}
