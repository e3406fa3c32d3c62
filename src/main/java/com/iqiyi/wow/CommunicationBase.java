/*
 * Sends one-argument sendMessage to the callback overload with a null callback, so subclasses
 * implement only that overload.
 */
package com.iqiyi.wow;

import org.velreren.video.module.icommunication.ModuleBean;

public abstract class CommunicationBase<T extends ModuleBean> implements Communication<T>{

    @Override
    public void sendMessage(T t) {
        sendMessage(t, null);
    }
}
