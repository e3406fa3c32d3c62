/*
 * Event with a CircleDetailBean payload plus an int position field.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.CircleDetailBean;

public class CircleDetailEvent extends BaseEvent<CircleDetailBean> {
    public int position;
}
