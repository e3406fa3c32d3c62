package com.iqiyi.hcim.entity;

/**
 * One message of a history session, with the status the server keeps for it.
 */
public class HistoryMessage {
    private BaseMessage baseMessage;
    private long status;

    public BaseMessage getBaseMessage() {
        return baseMessage;
    }

    public long getStatus() {
        return status;
    }
}
