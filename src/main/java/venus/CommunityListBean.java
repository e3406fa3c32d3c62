/*
 * Response wrapper whose data payload is a CommunityFeedListEntity.
 */
package venus;

import android.support.annotation.Keep;

@Keep
public class CommunityListBean extends BaseDataBean<CommunityFeedListEntity> {
}
