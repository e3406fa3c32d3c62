package com.iqiyi.wow;

/**
 * android进程间的事件
 */
public interface EventMessage {
}
