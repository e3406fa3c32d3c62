/*
 * Event with a CircleUnSubBean payload plus an int code field.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.CircleUnSubBean;

public class CircleUnSubEvent extends BaseEvent<CircleUnSubBean> {
    public int code;
}
