/*
 * Event type for a QichuanTokenV2EntityWrapper payload; only an empty constructor is declared
 * here.
 */
package com.iqiyi.wow;

import com.iqiyi.upload.entity.QichuanTokenV2EntityWrapper;

import org.greenrobot.eventbus.BaseEvent;

public class QichuanTokenEvent extends BaseEvent<QichuanTokenV2EntityWrapper> {

    public QichuanTokenEvent() {
    }
}
