package venus.push;

/** An entry of the message center list: its kind, title, icon and unread count. */
public class MessageCenterBaseItem {
    public int type;
    public String title;
    /** A drawable resource. */
    public int icon;
    public long unReadCount;
    /** Set once its show pingback went out, so it goes out once. */
    public boolean hasSendPingback;
}
