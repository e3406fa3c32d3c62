/*
 * Carousel metadata; type and order are boxed, so they can be null when absent.
 */
package venus;

import android.support.annotation.Keep;

@Keep
public class DiscoverLunboInfoEntity extends BaseEntity {
	public String jumpUrl;
	public String title;
	public String subtitle;
	public Integer type;
	public Integer order;
}
