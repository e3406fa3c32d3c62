/*
 * Declares an empty MQProvider subclass with no members of its own.
 */
package com.iqiyi.wow;

import com.iqiyi.apmq.MQProvider;

public class _MQProvider_1 extends MQProvider {
}
