/*
 * Holds one chat session as a stored row: its session id and chat type, last refresh date, unread
 * count, display name and icon, and a summary of the last message. Two sessions are the same when
 * their session id and chat type match, and equals and hashCode use just those two fields. Sorting
 * with compareTo puts the most recently refreshed session first. Only the session id, chat type,
 * last message and unread count travel through a Parcel; every other field comes back at its
 * default. ignore copies an account's nickname and icon into the session.
 */
package com.iqiyi.x_imsdk.core.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.iqiyi.wow.AccountEntity;
import com.iqiyi.wow.ImBaseEntity;
import com.iqiyi.wow.Column;

public class BusinessSession extends ImBaseEntity implements Parcelable, Comparable
{
    /**
     * Row key in the store; sessionId, not this value, identifies the session for equality.
     */
    @Column(name = "id", primaryKey = true)
    protected long id;//数据库id

    @Column(name = "session_id", constraint = "NOT NULL")
    protected long sessionId;//会话id,该id对应该会话的id,用来区分不同的会话

    @Column(name = "sender_id", constraint = "NOT NULL")
    protected long senderId;

    @Column(name = "date", constraint = "NOT NULL")
    protected long date; //会话的刷新时间

    @Column(name = "chat_type", constraint = "NOT NULL")
    protected int chatType;//聊天类型

    @Column(name = "unread_count")
    protected int unreadCount = 0;//未读消息数目

    @Column(name = "icon")
    protected String icon = "";//会话的图表Path

    @Column(name = "name")
    protected String name = "";//会话名称

    @Column(name = "content")
    protected String content = "";//会话最后一条消息的内容

    @Column(name = "msg_id")
    protected String msgId = "";//最后一条消息的messageid

    @Column(name = "local_min_store_id")
    private long localMinStoreId = -1; //当前session存储在数据库最小的消息id

    @Column(name = "session_type")
    protected int sessionType=0;//会话所属类型

    @Column(name = "atme")
    protected String atMe = "";//@ 相关信息

    /**
     * Not a column, but it is parcelled along with the session.
     */
    protected BusinessMessage lastMessage;//会话的最后一条消息

    /** Whether the session shows in the session list (its last message is shown there). */
    protected boolean visible = true;


    public BusinessSession()
    {
    }

    /**
     * Reads sessionId, chatType, lastMessage and unreadCount in the order writeToParcel writes
     * them. Every other field keeps its initializer, so name, icon and content come back empty and
     * date comes back as 0.
     */
    protected BusinessSession(Parcel in)
    {
        this.sessionId = in.readLong();
        this.chatType = in.readInt();
        this.lastMessage = (BusinessMessage) in.readParcelable(BusinessMessage.class.getClassLoader());
        this.unreadCount = in.readInt();
    }

    /**
     * Newest first: a date of 2000 against 1000 gives -1, so the 2000 session sorts ahead, and
     * equal dates give 0. A null session throws NullPointerException at getDate.
     */
    public int compareSessions(@NonNull BusinessSession session)
    {
        if(session == this)
            return 0;

        //按时间排序
        return this.getDate() < session.getDate() ? 1
                : (this.getDate() > session.getDate() ? -1 : 0);
    }

    public long getId()
    {
        return id;
    }

    public void setChatType(int chatType)
    {
        this.chatType = chatType;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setLastMessage(BusinessMessage lastMessage)
    {
        this.lastMessage = lastMessage;
    }

    /**
     * Does nothing with the given data.
     */
    public void setData(Object data)
    {
    }

    public void setMsgId(String msgId)
    {
        this.msgId = msgId;
    }

    public long getSessionId()
    {
        return sessionId;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public void setUnreadCount(int unreadCount)
    {
        this.unreadCount = unreadCount;
    }

    public void setSessionId(long sessionId)
    {
        this.sessionId = sessionId;
    }

    public long getDate()
    {
        return date;
    }

    public void setSessionType(int sessionType)
    {
        this.sessionType = sessionType;
    }

    public void setDate(long date)
    {
        this.date = date;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Casts to BusinessSession, so another type throws ClassCastException; the order is the one
     * compareSessions gives.
     */
    @Override
    public int compareTo(@NonNull Object object)
    {
        BusinessSession session = (BusinessSession) object;
        return this.compareSessions(session);
    }

    public long getSenderId()
    {
        return senderId;
    }

    public void setSenderId(long senderId)
    {
        this.senderId = senderId;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setAtMe(String atMe)
    {
        this.atMe = atMe;
    }

    @Override
    public boolean equals(Object object)
    {
        // Also rejects null, since instanceof is false for null.
        if(!(object instanceof BusinessSession))
        {
            return false;
        }
        else
        {
            BusinessSession session = (BusinessSession) object;
            // Name, date and unread count play no part, so one session id under two chat types
            // makes two sessions.
            return sessionId == session.getSessionId() && chatType == session.getChatType();
        }
    }

    public String getName()
    {
        return this.name;
    }

    public int getChatType()
    {
        return chatType;
    }

    public int getUnreadCount()
    {
        return unreadCount;
    }

    @Override
    public int hashCode()
    {
        // Mixes the same two fields that equals reads. Example: sessionId 5 and chatType 1 give
        // (17*31+5)*31+1 = 16493.
        int result = 17;
        result = result * 31 + ((Long) sessionId).hashCode();
        result = result * 31 + chatType;
        return result;
    }

    public String getAtMe()
    {
        return atMe;
    }

    public int getSessionType()
    {
        return sessionType;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /**
     * Takes the account's nickname and icon as the session's name and icon, so that the session
     * shows what the roster knows of its user; no account changes nothing.
     */
    public void ignore(AccountEntity account)
    {
        if (account == null) return;
        name = account.getNickName();
        icon = account.getIcon();
    }

    @Override
    public String toString()
    {
        return "BusinessSession{" +
                ", unreadCount=" + unreadCount +
                ", date=" + date +
                ", sessionIcon=" + icon +
                ", sessionName=" + name +
                ", sessionId=" + sessionId +
                ", senderId=" + senderId +
                ", chatType=" + chatType +
                ", atMe=" + atMe +
                ", content='" + content + '\'' +
                ", messageID='" + msgId + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This order must match the reads in the Parcel constructor.
        dest.writeLong(this.sessionId);
        dest.writeInt(this.chatType);
        dest.writeParcelable(this.lastMessage, flags);
        dest.writeInt(this.unreadCount);
    }

    public static final Creator<BusinessSession> CREATOR = new Creator<BusinessSession>()
    {
        @Override
        public BusinessSession createFromParcel(Parcel source)
        {
            return new BusinessSession(source);
        }

        @Override
        public BusinessSession[] newArray(int size)
        {
            return new BusinessSession[size];
        }
    };
}
