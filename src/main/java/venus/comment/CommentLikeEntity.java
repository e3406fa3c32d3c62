package venus.comment;

import android.support.annotation.Keep;

import venus.BaseEntity;

/** The answer to liking a comment. */
@Keep
public class CommentLikeEntity extends BaseEntity {
}
