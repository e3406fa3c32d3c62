package venus.comment;

import android.support.annotation.Keep;

import venus.BaseEntity;

/** The answer to replying to a comment. */
@Keep
public class CommentReplyEntity extends BaseEntity {
}
