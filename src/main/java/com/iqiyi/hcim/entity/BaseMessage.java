package com.iqiyi.hcim.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * A message as the IM connection and the history server carry it: who sent it to whom, its body,
 * the business it belongs to, and where the server stored it (store id and status).
 */
public class BaseMessage {
    private String messageId;
    private String business;
    private String from;
    private String to;
    private String groupId;
    private String body;
    private String hint;
    private long date;
    private long storeId;
    private int storeStatus;
    private int sendStatus;
    private int encryptType;
    private List<Long> atList;
    private boolean fromCloudStore = true;

    public String getMessageId() {
        return messageId;
    }

    public String getBusiness() {
        return business;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getGroupId() {
        return groupId;
    }

    /** A group message carries the id of its group. */
    public boolean isFromGroup() {
        return !TextUtils.isEmpty(groupId);
    }

    public String getBody() {
        return body;
    }

    public String getHint() {
        return hint;
    }

    /** When the server took the message, in ms; 0 when unknown. */
    public long getDate() {
        return date;
    }

    public long getStoreId() {
        return storeId;
    }

    public int getStoreStatus() {
        return storeStatus;
    }

    public void setStoreStatus(int storeStatus) {
        this.storeStatus = storeStatus;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public List<Long> getAtList() {
        return atList;
    }

    /** false for a message that came with the offline messages rather than from the cloud store. */
    public boolean isFromCloudStore() {
        return fromCloudStore;
    }

    public void setFromCloudStore(boolean fromCloudStore) {
        this.fromCloudStore = fromCloudStore;
    }
}
