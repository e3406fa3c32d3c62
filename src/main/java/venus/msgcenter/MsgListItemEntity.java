package venus.msgcenter;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import venus.ImageEntity;

/**
 * A like or comment message: who (user), on which video (feed), the comment or reply, its type
 * (0 about a video, 1 about a comment) and when (updateTime, ms).
 */
@Keep
public class MsgListItemEntity implements Serializable {

    @Keep
    public static class User implements Serializable {
        public String uid;
        public String nickname;
        public String icon;
        public String userLevel;
    }

    @Keep
    public static class Feed implements Serializable {
        public long newsId;
        public List<ImageEntity> coverImage;
    }

    public int type;
    public long updateTime;
    public User user;
    public Feed feed;
    public List<CommentListEntity> comment;
    public List<ReplyListEntity> reply;
}
