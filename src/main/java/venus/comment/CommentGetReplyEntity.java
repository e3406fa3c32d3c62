/*
 * The server answer for replies: BaseDataBean's code and message, with data holding the comment, a
 * page of its replies and two counts.
 */
package venus.comment;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import venus.BaseDataBean;

/** A page of replies to a comment. */
@Keep
public class CommentGetReplyEntity extends BaseDataBean<CommentGetReplyEntity.Data> {

    @Keep
    public static class Data implements Serializable {
        public CommentsEntity comment;
        public List<ReplyListEntity> replies;
        public int count;
        public int totalCount;
    }
}
