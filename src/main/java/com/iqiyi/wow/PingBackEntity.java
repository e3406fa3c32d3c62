/*
 * Serializable record of one push-message ping-back: message id, sdk channel, the raw message text
 * and a type string that PushPingBack sets to "1" when the message is received or "5" when
 * clicked, just before upload. The constructor leaves the type at "0" and the error type at 0;
 * toString prints every field.
 */
package com.iqiyi.wow;

import java.io.Serializable;

public class PingBackEntity implements Serializable {
    private static final long serialVersionUID = -9208639593331854360L;
    private String messageId = "";
    private String sdk = "";
    private String pingbackType = "0"; // 1到达，5点击
    /**
     * Stays 0: it has no setter or constructor argument, and only toString reads it.
     */
    private int messageErrorType = 0;
    private String wholeMessage = "";


    public PingBackEntity(String messageId, String sdk, String wholeMessage) {
        this.messageId = messageId;
        this.sdk = sdk;
        this.wholeMessage = wholeMessage;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setPingbackType(String pingbackType) {
        this.pingbackType = pingbackType;
    }

    public String getSdk() {
        return sdk;
    }

    public String getPingbackType() {
        return pingbackType;
    }

    @Override
    public String toString() {
        return "PingBackEntity{" +
                "messageId='" + messageId + '\'' +
                ", sdk='" + sdk + '\'' +
                ", pingbackType='" + pingbackType + '\'' +
                ", messageErrorType=" + messageErrorType +
                ", wholeMessage='" + wholeMessage + '\'' +
                '}';
    }
}
