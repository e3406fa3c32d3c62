/*
 * A list of community feed entries plus shared global data.
 */
package venus;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class CommunityFeedListEntity extends BaseEntity{

	public List<CommunityFeedEntity> list;
	public GlobleDataEntity globalData;
}
