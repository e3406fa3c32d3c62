/*
 * Groups one community with the feed items shown for it.
 */
package venus;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class DiscoverCircleEntity {
	public CommunityEntity community;
	public List<FeedJSONObject> feeds;
}
