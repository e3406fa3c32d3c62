/*
 * Plain holder for a WeMediaEntity that does not extend BaseEvent.
 */
package com.iqiyi.wow;

import venus.WeMediaEntity;

public class WeMediaEvent {

    public WeMediaEntity entity;

    public WeMediaEvent(WeMediaEntity entity) {
        this.entity = entity;
    }
}
