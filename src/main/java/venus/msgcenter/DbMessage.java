package venus.msgcenter;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/** A stored message of the message center; DbMessage_ and DbMessageCursor map it. */
@Entity
public class DbMessage {
    @Id
    public long id;
    public String msgId;
    public int type;
    public String subType;
    public long ts;
    public String msgBody;
    public boolean hasRead;
}
