package venus.msgcenter;

import venus.push.MessageCenterBaseItem;

/** A header entry of the message center (comments, likes, fans, system): its latest message. */
public class MessageCenterHeaderItem extends MessageCenterBaseItem {
    public String description;
    public String pingbackBlock;
    public String pingbackRseat;
}
