/*
 * Contract for a ModuleBean channel: one-way send, send with a reply callback, or synchronous
 * fetch.
 */
package com.iqiyi.wow;

import android.support.annotation.Nullable;

import org.velreren.video.module.icommunication.ModuleBean;

public interface Communication<T extends ModuleBean> {
    void sendMessage(T t);
    <V> void sendMessage(T t, ResponseCallback<V> callback);
    @Nullable <V> V getMessage(T t);
}
