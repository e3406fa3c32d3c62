package org.velreren.basecore.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands the app's messages to its subscribers through the default EventBus. An object is
 * registered only if it subscribes to something.
 */
public class EventBusDispatcher {

    static final EventBusDispatcher instance = new EventBusDispatcher();

    public static EventBusDispatcher getInstance() {
        return instance;
    }

    public void post(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    public void postSticky(Object event) {
        if (event != null) {
            EventBus.getDefault().postSticky(event);
        }
    }

    public void postMessage(Object message) {
        post(message);
    }

    /** Posts the data of an uploaded video, as the video pages read it. */
    public void postVideoData(Object videoData) {
        post(videoData);
    }

    public void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (subscriber == null || bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (org.greenrobot.eventbus.EventBusException e) {
            // an object without @Subscribe methods has nothing to receive
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
