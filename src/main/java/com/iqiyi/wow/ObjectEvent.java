/*
 * Event type whose payload is an untyped Object, carried through BaseEvent.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

public class ObjectEvent extends BaseEvent<Object> {
}
