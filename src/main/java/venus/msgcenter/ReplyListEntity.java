package venus.msgcenter;

import android.support.annotation.Keep;

import java.io.Serializable;

/** The reply that a message is about, under its main comment. */
@Keep
public class ReplyListEntity implements Serializable {
    public String id;
    public String mainContentId;
    public String content;
}
