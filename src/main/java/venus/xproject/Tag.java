package venus.xproject;

import android.support.annotation.Keep;

import venus.BaseEntity;

/** A tag of a feed. */
@Keep
public class Tag extends BaseEntity {
}
