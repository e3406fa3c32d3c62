/*
 * BaseEvent subclass with a raw type, so it has no payload type, fields or constructors of its
 * own.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

public class NotifyEvent extends BaseEvent {
}
