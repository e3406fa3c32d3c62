/*
 * Discovery page payload: a list of banners and a list of community groups.
 */
package venus;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class DiscoverEntity extends BaseEntity {

	public List<DiscoverBannerEntity> banners;
	public List<DiscoverCircleEntity> communities;
}
