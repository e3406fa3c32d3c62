/*
 * Event subclass with no payload type and no fields of its own.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

public class SimpleEvent extends BaseEvent {
}
