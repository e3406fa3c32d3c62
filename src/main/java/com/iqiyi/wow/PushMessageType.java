/*
 * Names the two delivery kinds of a push message: pass-through or notification.
 */
package com.iqiyi.wow;

/**
 * 推送消息的类型
 */
public class PushMessageType {
    public enum Kind {
        MESSAGE_TYPE_PASS_THROUGH,

        MESSAGE_TYPE_NOTIFICATION
    }
}
