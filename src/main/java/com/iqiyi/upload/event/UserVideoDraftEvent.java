package com.iqiyi.upload.event;

import android.support.annotation.Keep;

import com.iqiyi.wow.ProcessEvent;

/**
 * Payload is an untyped Object that receivers must cast.
 */
@Keep
public class UserVideoDraftEvent extends ProcessEvent<Object> {
}
