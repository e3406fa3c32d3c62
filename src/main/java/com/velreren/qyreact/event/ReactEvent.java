package com.velreren.qyreact.event;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/**
 * An event from a React page to the view that hosts it, addressed by the page's unique id. The
 * action says what the host does: 1 handle the data, 3 clean up, 4 dispatch to the app, 5 show and
 * 6 hide the loading view.
 */
public class ReactEvent {

    int action;
    String uniqueID;
    ReadableMap readableMap;
    Promise promise;

    public ReactEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public ReadableMap getReadableMap() {
        return readableMap;
    }

    public void setReadableMap(ReadableMap readableMap) {
        this.readableMap = readableMap;
    }

    public Promise getPromise() {
        return promise;
    }

    public void setPromise(Promise promise) {
        this.promise = promise;
    }
}
