/*
 * Response wrapper for discovery data, with flags for cache origin and refresh.
 */
package venus;

import android.support.annotation.Keep;

@Keep
public class DiscoverBean extends BaseDataBean<DiscoverEntity> {

	public boolean isFromCache = false;
	public boolean isRefresh = false;

	/**
	 * Checks for null at each step; type is a boxed Integer, so the null check stops unboxing from
	 * throwing before it is compared with 1.
	 */
	public static boolean isVideo(DiscoverBannerEntity bannerEntity) {
		return bannerEntity != null
				&& bannerEntity.lunboInfo != null
				&& bannerEntity.lunboInfo.type != null
				&& bannerEntity.lunboInfo.type == DiscoverBannerEntity.TYPE_VIDEO
				&& bannerEntity.video != null;
	}
}
