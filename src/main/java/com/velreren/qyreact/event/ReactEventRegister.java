package com.velreren.qyreact.event;

/**
 * Registers a host view for the events of its page's unique id.
 */
public class ReactEventRegister {

    public void registerEventListner(String uniqueID, ReactEventListener listener) {
        ReactEventManager.getInstance().register(uniqueID, listener);
    }

    public void unRegisterEventListener(String uniqueID, ReactEventListener listener) {
        ReactEventManager.getInstance().unregister(uniqueID, listener);
    }
}
