/*
 * Declares an MQProvider subclass that adds no members of its own.
 */
package com.iqiyi.wow.provider;

import com.iqiyi.apmq.MQProvider;

public class UGCProvider extends MQProvider {
}
