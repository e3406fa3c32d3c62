package com.iqiyi.upload.event;

import android.support.annotation.Keep;

import com.iqiyi.wow.ProcessEvent;

import java.io.Serializable;

/**
 * Payload is any Serializable that receivers must cast.
 */
@Keep
public class UserVideoDraftEvent extends ProcessEvent<Serializable> {
}
