/*
 * Declares an empty MQService subclass with no members of its own.
 */
package com.iqiyi.wow;

import com.iqiyi.apmq.MQService;

public class _MQService_1 extends MQService {
}
