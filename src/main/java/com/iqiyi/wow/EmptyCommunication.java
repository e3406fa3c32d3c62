/*
 * A do-nothing Communication: sends only log an info line, and getMessage logs and returns null.
 */
package com.iqiyi.wow;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.video.module.icommunication.ModuleBean;

public class EmptyCommunication<T extends ModuleBean> extends CommunicationBase<T> {

    @Override
    public <V> void sendMessage(T moduleBean, ResponseCallback<V> callback) {
        // The callback is never invoked, so a caller waiting for a reply receives none.
        CoreLog.info("EmptyCommunication", "EmptyCommunication-->sendMessage!");
    }

    @Override
    public <V> V getMessage(T t) {
        CoreLog.info("EmptyCommunication", "EmptyCommunication->getMessage!");
        return null;
    }
}
