/*
 * One history entry: a nested community detail record and the time it was last updated.
 */
package venus;

import android.support.annotation.Keep;

@Keep
public class CirclePersonHistoryEntity extends BaseEntity {

	public CommunityDetailBean communityDetail;
	public long updateTime;

	@Keep
	public static class CommunityDetailBean extends BaseEntity{
		public String communityId;
		public String title;
		public String desc;
		public String tag;
		public String headImageUrl;
		public int joinCount;
		public String bajieCircleId;
		public boolean joined;
		public boolean heroSwitch;
	}
}
