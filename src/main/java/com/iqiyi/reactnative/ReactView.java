package com.iqiyi.reactnative;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.velreren.qyreact.container.view.QYReactView;
import com.velreren.qyreact.utils.ReactJsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A React page embedded in a native screen (made by ReactViewFactory.create): the screen hears,
 * through its callback, when the page first shows and each event the page sends (its "action"
 * with its "params", as PGCBaseReactActivity reads a page's calls), and emits events to it.
 */
public class ReactView extends QYReactView {
    public interface ReactViewCallback {
        void onLoaded();

        void onEvent(String eventName, JSONObject params);

        /** The page asked to be closed (its "close" action). */
        void onClose();
    }

    ReactViewCallback viewCallback;
    boolean loaded;

    public ReactView(Context context) {
        super(context);
    }

    public void setViewCallback(ReactViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    public void emitEvent(String name, WritableMap params) {
        sendEvent(name, params);
    }

    @Override
    public void sendLifeCycleEvent(int state) {
        super.sendLifeCycleEvent(state);
        if (state == SHOWN && !loaded) {
            loaded = true;
            if (viewCallback != null) {
                viewCallback.onLoaded();
            }
        }
    }

    @Override
    public void handleEvent(String name, ReadableMap params, Promise promise) {
        if (viewCallback == null || params == null) {
            return;
        }
        try {
            JSONObject json = ReactJsonUtil.convertMapToJson(params);
            if ("close".equals(json.optString("action"))) {
                viewCallback.onClose();
                return;
            }
            viewCallback.onEvent(json.optString("action"), json.optJSONObject("params"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
