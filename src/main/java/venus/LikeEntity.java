/*
 * Serializable holder of a single int result field, shaped like FollowEntity.
 */
package venus;

import java.io.Serializable;

public class LikeEntity implements Serializable {
    public int result;
}
