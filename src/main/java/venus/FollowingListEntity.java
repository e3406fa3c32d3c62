/*
 * Serializable page of FollowingEntity items, with a total, a page number and a hasMore flag.
 */
package venus;

import java.io.Serializable;
import java.util.List;

public class FollowingListEntity implements Serializable {
    public int total;
    public int page;
    public boolean hasMore;
    public List<FollowingEntity> list;
}
