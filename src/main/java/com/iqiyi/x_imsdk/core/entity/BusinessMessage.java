/*
 * Holds one IM chat message as a CommonMessage subclass that is stored through @Column fields,
 * passed between components as a Parcelable and sorted by send time. writeToParcel and the Parcel
 * constructor list the fields in the same order, base class first; body, hint, groupId,
 * encryptType, fromCloudStore, atUids, the version range, showType and notifyDisabled are neither
 * columns nor parcelled, so a copy read from a Parcel has their defaults. setMsgId and setTime
 * each write a local field and an inherited one, so msg_id stays in step with messageId, and date
 * stays in step with the timestamp that ordering reads. Two messages are equal when their
 * non-empty ids match and both or neither were sent by this user.
 */
package com.iqiyi.x_imsdk.core.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iqiyi.wow.Column;
import com.iqiyi.x_imsdk.core.entity.base.CommonMessage;
import com.iqiyi.x_imsdk.core.entity.model.BaseModel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class BusinessMessage extends CommonMessage implements Parcelable, Serializable, Comparable
{
    /**
     * These are the codes that getTypeCodeByName gives for img (2), audio (1) and sight (3), plus
     * 13, which no name there maps to.
     */
    private static final List<Integer> SUPPORTED_TYPES = Arrays.asList(
            2,
            1,
            3,
            13
            );

    /**
     * Primary key of the stored row, separate from msgId, the id by which messages are told apart.
     */
    @Column(name = "id", primaryKey = true)
    protected long rowId;

    @Column(name = "itype", constraint = "NOT NULL")
    protected int type;//消息类型

    @Column(name = "content")
    protected String content = "";//消息内容

    @Column(name = "sender_nick", constraint = "NOT NULL")
    protected String senderNick = "";//发送者昵称

    @Column(name = "sender_id", constraint = "NOT NULL")
    protected long senderId;//消息发送者id

    protected String extraInfo;//额外信息
    protected String extraData;

    /**
     * Starts at 1 for a new message; setSendStatus and setSendState both write it.
     */
    @Column(name = "send_status")
    protected int sendStatus = 1;//发送状态

    protected String localPath;//本地路径
    @Column(name = "msg_id")
    protected String msgId;

    /** When the message was sent (ms), its id in the message store and its store status. */
    @Column(name = "date")
    protected long date;
    @Column(name = "store_id")
    protected long storeId;
    @Column(name = "store_status")
    protected int storeStatus;

    /**
     * Not a stored column, but parcelled after visible.
     */
    protected int source;

    @Column(name = "chat_type", constraint = "NOT NULL")
    protected int chatType = 0;//消息所属聊天类型

    @Column(name = "session_id", constraint = "NOT NULL")
    protected long sessionId = 0;//消息所属会话id

    /**
     * Part of message equality: a sent copy and a received copy with the same id count as two
     * messages.
     */
    @Column(name = "is_from_me", constraint = "NOT NULL")
    protected boolean fromMe = false;//是否是自己发送的消息

    @Column(name = "read_status", constraint = "NOT NULL")
    protected boolean readStatus = false;//消息已读状态

    @Column(name = "is_show", constraint = "NOT NULL")
    protected boolean visible = true;

    @Column(name = "from_star")
    protected boolean starred = false;

    /**
     * Parsed content model; it is parcelled along with its class but is not stored as a column.
     */
    private BaseModel model;

    /** What the IM server gives with the message: body, hint, group, encryption, the @-ed uids, version range, show type. */
    protected String body;
    protected String hint;
    protected String groupId;
    protected int encryptType;
    protected boolean fromCloudStore;
    protected List<Long> atUids;
    protected String minVersion;
    protected String maxVersion;
    protected int showType = 1;
    /** A message that counts for no unread mark. */
    protected boolean notifyDisabled;

    /**
     * Gives CommonMessage an empty string; the id and the time come later through setMsgId and
     * setTime.
     */
    public BusinessMessage()
    {
        super("");
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The base class writes first, because the Parcel constructor reads super(source) before
        // these fields; every write below must keep the order and type of its matching read.
        super.writeToParcel(dest, flags);
        dest.writeLong(rowId);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(senderNick);
        dest.writeLong(senderId);
        dest.writeString(extraInfo);
        dest.writeString(extraData);
        dest.writeInt(sendStatus);
        dest.writeString(localPath);
        dest.writeString(msgId);
        dest.writeLong(date);
        dest.writeLong(storeId);
        dest.writeInt(storeStatus);
        dest.writeInt(chatType);
        dest.writeLong(sessionId);
        // Booleans travel as ints, 1 for true and 0 for false; the reader takes any non-zero value
        // as true.
        dest.writeInt(fromMe ? 1 : 0);
        dest.writeInt(readStatus ? 1 : 0);
        dest.writeInt(visible ? 1 : 0);
        dest.writeInt(source);
        // A null model is allowed, because writeParcelable records null and readParcelable then
        // returns null.
        dest.writeParcelable(model, flags);
    }

    public BusinessMessage(Parcel source)
    {
        super(source);
        this.rowId = source.readLong();
        this.type = source.readInt();
        this.content = source.readString();
        this.senderNick = source.readString();
        this.senderId = source.readLong();
        this.extraInfo = source.readString();
        this.extraData = source.readString();
        this.sendStatus = source.readInt();
        this.localPath = source.readString();
        this.msgId = source.readString();
        this.date = source.readLong();
        this.storeId = source.readLong();
        this.storeStatus = source.readInt();
        this.chatType = source.readInt();
        this.sessionId = source.readLong();
        this.fromMe = source.readInt() != 0;
        this.readStatus = source.readInt() != 0;
        this.visible = source.readInt() != 0;
        this.source = source.readInt();
        // This class's loader is used to find the model class recorded in the parcel.
        this.model = (BaseModel) source.readParcelable(BusinessMessage.class.getClassLoader());
    }

    /**
     * Orders by the inherited timestamp, which setTime keeps equal to date: 1000 against 2000
     * gives -1, and equal times give 0. Comparing instead of subtracting keeps far-apart times
     * from overflowing an int.
     */
    public int compareByTime(BusinessMessage msg)
    {
        if(timestamp == msg.getTimestamp())
            return 0;
        return timestamp > msg.getTimestamp() ? 1 : -1;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getSenderNick()
    {
        return this.senderNick;
    }

    public void setSenderNick(String senderNick)
    {
        this.senderNick = senderNick;
    }

    public long getSenderId()
    {
        // When CommonMessage holds a sender id string, a numeric one such as "42" overwrites
        // senderId with 42, which is then returned. A non-numeric one such as "abc" prints the
        // stack trace and leaves the previous senderId; an empty one skips parsing.
        if(!TextUtils.isEmpty(getSenderIdString()))
        {
            try
            {
                this.senderId = Long.parseLong(getSenderIdString());
            }
            catch(NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
        return senderId;
    }

    public void setChatType(int chatType)
    {
        this.chatType = chatType;
    }

    public void setSessionId(long sessionId)
    {
        this.sessionId = sessionId;
    }

    public void setFromMe(boolean fromMe)
    {
        this.fromMe = fromMe;
    }

    public void setSendStatus(int sendStatus)
    {
        this.sendStatus = sendStatus;
    }

    @Override
    public boolean equals(Object o)
    {
        boolean same;
        if(o == this)
        {
            return true;
        }
        if(o instanceof BusinessMessage)
        {
            BusinessMessage message = (BusinessMessage)o;
            String id = this.getMessageId();
            String otherId = message.getMessageId();
            // A message with no id equals no other instance, not even one with the same empty id;
            // only the identity check above makes it equal to itself.
            if(TextUtils.isEmpty(id) || TextUtils.isEmpty(otherId))
            {
                return false;
            }

            same = TextUtils.equals(id, otherId);
            // A matching id is not enough: the sent and the received copy of one id differ by
            // fromMe.
            if(same && this.fromMe == message.isFromMe())
            {
                return true;
            }

            return false;
        }

        same = false;
        return same;
    }

    public String getContent()
    {
        return this.content;
    }

    public int getChatType()
    {
        return this.chatType;
    }

    @Override
    public int hashCode()
    {
        // Hashes only the id, so equal messages, which share an id, also share a hash; a null id
        // gives 31.
        String id = this.getMessageId();
        return 31 + (id == null ? 0 : id.hashCode());
    }

    public long getSessionId()
    {
        return this.sessionId;
    }

    public boolean isFromMe()
    {
        return this.fromMe;
    }

    public int getSendStatus()
    {
        return this.sendStatus;
    }

    public int getType()
    {
        return this.type;
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public long getDate()
    {
        return date;
    }

    public String getExtraInfo()
    {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo)
    {
        this.extraInfo = extraInfo;
    }

    public void setLocalPath(String s)
    {
        this.localPath = s;
    }

    public void setReadStatus(boolean readStatus)
    {
        this.readStatus = readStatus;
    }

    public void setModel(BaseModel model)
    {
        this.model = model;
    }

    public void setExtraData(String extraData)
    {
        this.extraData = extraData;
    }

    public int getTypeCodeByName(String name)
    {
        // A switch on a String throws NullPointerException for a null name, and an unknown name
        // such as "video" falls through to -1. Example: "img" gives 2 and "txt" gives 0.
        switch(name)
        {
            case "alert":
                return 21;
            case "img":
                return 2;
            case "audio":
                return 1;
            case "sight":
                return 3;
            case "richtxt":
                return 7;
            case "txt":
                return 0;
            case "custom":
                return 37;
            case "vcard":
                return 14;
        }
        return -1;
    }

    /** The message id: the store's column and the id by which messages are told apart. */
    public void setMsgId(String msgId)
    {
        this.msgId = msgId;
        // Writing both fields keeps the stored msg_id in step with the inherited messageId.
        this.messageId = msgId;
    }

    public String getMsgId()
    {
        return msgId;
    }

    /** When the message was sent (ms). */
    public void setTime(long time)
    {
        this.date = time;
        // timestamp is the value that compareByTime and compareTo read, while date is the stored
        // column.
        this.timestamp = time;
    }

    public long getStoreId()
    {
        return storeId;
    }

    public void setStoreId(long storeId)
    {
        this.storeId = storeId;
    }

    public int getStoreStatus()
    {
        return storeStatus;
    }

    public void setStoreStatus(int storeStatus)
    {
        this.storeStatus = storeStatus;
    }

    public boolean isRead()
    {
        return readStatus;
    }

    public void setSendState(int sendState)
    {
        // Writes the same field as setSendStatus.
        this.sendStatus = sendState;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public void setHint(String hint)
    {
        this.hint = hint;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    public void setEncryptType(int encryptType)
    {
        this.encryptType = encryptType;
    }

    public void setFromCloudStore(boolean fromCloudStore)
    {
        this.fromCloudStore = fromCloudStore;
    }

    public void setAtList(List<Long> atUids)
    {
        // Keeps the caller's list itself, so later changes to that list show through getAtUids.
        this.atUids = atUids;
    }

    public List<Long> getAtUids()
    {
        return atUids;
    }

    public void setMinVersion(String minVersion)
    {
        this.minVersion = minVersion;
    }

    public void setMaxVersion(String maxVersion)
    {
        this.maxVersion = maxVersion;
    }

    public void setShowType(int showType)
    {
        this.showType = showType;
    }

    public boolean isNotifyDisabled()
    {
        return notifyDisabled;
    }

    public boolean isSingleChat()
    {
        // Only chat type 1 counts as a single chat; chatType starts at 0.
        return chatType == 1;
    }

    @Override
    public int compareTo(Object object)
    {
        // A non-BusinessMessage argument makes the cast throw ClassCastException, and null throws
        // NullPointerException in compareByTime. Sorting with this method puts older messages
        // first.
        BusinessMessage message = (BusinessMessage) object;
        return compareByTime(message);
    }

    /**
     * Rebuilds each message through the Parcel constructor, so base fields are read first, in the
     * order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<BusinessMessage> CREATOR = new Parcelable.Creator<BusinessMessage>()
    {
        @Override
        public BusinessMessage createFromParcel(Parcel in)
        {
            return new BusinessMessage(in);
        }

        @Override
        public BusinessMessage[] newArray(int size)
        {
            return new BusinessMessage[size];
        }
    };
}
