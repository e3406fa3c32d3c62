/*
 * Response wrapper whose data payload is a list of CirclePersonHistoryEntity items.
 */
package venus;

import java.util.List;

public class CirclePersonHistoryBean extends BaseDataBean <List<CirclePersonHistoryEntity>>{
}
