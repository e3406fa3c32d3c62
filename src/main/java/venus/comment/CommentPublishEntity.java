package venus.comment;

import android.support.annotation.Keep;

import venus.BaseEntity;

/** The answer to publishing a comment. */
@Keep
public class CommentPublishEntity extends BaseEntity {
}
