/*
 * Subclasses MQHostProvider unchanged, so it inherits the host's relaying behaviour.
 */
package com.iqiyi.wow.provider;

import android.support.annotation.Keep;

import com.iqiyi.apmq.MQHostProvider;

@Keep
public class MQMainProvider extends MQHostProvider {
}
