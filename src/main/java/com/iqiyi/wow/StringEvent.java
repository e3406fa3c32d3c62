/*
 * Event type carrying a String payload through BaseEvent.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

public class StringEvent extends BaseEvent<String> {
}
