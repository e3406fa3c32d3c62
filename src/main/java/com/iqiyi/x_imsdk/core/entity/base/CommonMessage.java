package com.iqiyi.x_imsdk.core.entity.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.wow.ImBaseEntity;

import java.io.Serializable;

/**
 * What every IM message has: its id, who sent it and when.
 */
public abstract class CommonMessage extends ImBaseEntity implements Parcelable, Serializable {

    protected String messageId;
    protected String from;
    protected long timestamp;
    /** The receiver's id, the business (channel) the message belongs to, and whether it is left undelivered. */
    protected String to;
    protected String business;
    protected boolean ignored;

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

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getBusinessType() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public boolean isIgnored() {
        return ignored;
    }
}
