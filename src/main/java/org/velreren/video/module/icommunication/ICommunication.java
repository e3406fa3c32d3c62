package org.velreren.video.module.icommunication;

/**
 * A module on the bus: it answers queries synchronously and takes requests with an optional
 * callback.
 */
public interface ICommunication<T extends ModuleBean> {
    String getModuleName();

    <V> V getDataFromModule(T data);

    /** Asks the module as it runs in the host process; in one process that is the module itself. */
    default <V> V getDataFromHostProcessModule(T data) {
        return getDataFromModule(data);
    }

    void sendDataToModule(T data);

    <V> void sendDataToModule(T data, Callback<V> callback);
}
