package com.iqiyi.imagepicker.imagepicker.event;

import org.greenrobot.eventbus.BaseEvent;

/** The image picker's answer to the screen whose taskId it carries; data is an ImageSelectEntity. */
public class ImageSelectEvent extends BaseEvent<Object> {
}
