package venus.comment;

import android.support.annotation.Keep;

import venus.BaseEntity;

/** The answer to taking back a like of a comment. */
@Keep
public class CommentRemoveLikeEntity extends BaseEntity {
}
