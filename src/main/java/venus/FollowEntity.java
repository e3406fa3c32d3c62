/*
 * Serializable holder of a single int result field.
 */
package venus;

import java.io.Serializable;

public class FollowEntity implements Serializable {
    public int result;
}
