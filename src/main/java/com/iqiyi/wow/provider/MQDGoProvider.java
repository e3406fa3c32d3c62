/*
 * Declares an MQProvider subclass that adds no members of its own.
 */
package com.iqiyi.wow.provider;

import android.support.annotation.Keep;

import com.iqiyi.apmq.MQProvider;

@Keep
public class MQDGoProvider extends MQProvider {
}
