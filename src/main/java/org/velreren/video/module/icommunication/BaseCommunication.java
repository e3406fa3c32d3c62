package org.velreren.video.module.icommunication;

/**
 * Subclasses implement the callback form; a request without a callback is passed on with null.
 */
public abstract class BaseCommunication<T extends ModuleBean> implements ICommunication<T> {

    @Override
    public void sendDataToModule(T data) {
        sendDataToModule(data, null);
    }
}
