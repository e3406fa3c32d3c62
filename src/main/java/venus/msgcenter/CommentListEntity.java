package venus.msgcenter;

import android.support.annotation.Keep;

import java.io.Serializable;

/** The comment that a message is about. */
@Keep
public class CommentListEntity implements Serializable {
    public String contentId;
    public String content;
}
