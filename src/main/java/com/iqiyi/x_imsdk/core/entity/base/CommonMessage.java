package com.iqiyi.x_imsdk.core.entity.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.wow.BaseEntity2;

import java.io.Serializable;

/**
 * What every IM message has: its id, who sent it and when.
 */
public abstract class CommonMessage extends BaseEntity2 implements Parcelable, Serializable {

    protected String messageId;
    protected String from;
    protected long timestamp;

    public CommonMessage(String messageId) {
        this.messageId = messageId;
    }

    protected CommonMessage(Parcel in) {
        messageId = in.readString();
        from = in.readString();
        timestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(from);
        dest.writeLong(timestamp);
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * The sender's id as the IM server gives it.
     */
    public String getSenderIdString() {
        return from;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
