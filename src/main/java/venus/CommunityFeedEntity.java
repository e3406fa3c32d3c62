/*
 * Pairs a community with one feed summary that holds a publish time and a description.
 */
package venus;

import android.support.annotation.Keep;

@Keep
public class CommunityFeedEntity extends BaseEntity {


	public CommunityEntity community;
	public CommunityDescEntity feed;

	public static class CommunityDescEntity {
		public long publishTime;

		public String desc;
	}
}
