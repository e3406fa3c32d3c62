/*
 * One banner: cover images, an optional video, and carousel info whose type value 1 marks the
 * banner as a video.
 */
package venus;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class DiscoverBannerEntity extends BaseEntity {

	public static final int TYPE_VIDEO = 1;

	public List<ImageEntity> coverImage;
	public VideoEntity video;
	public DiscoverLunboInfoEntity lunboInfo;
}
