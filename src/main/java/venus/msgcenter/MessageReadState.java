package venus.msgcenter;

/** The unread message counts of the message center, by kind. */
public class MessageReadState {
    public long commentMsgCount;
    public long likeMsgCount;
    public long newFansCount;
    public long sysMsgCount;
}
