/*
 * Adds feed_type=0 and allows auto-refresh only on a resumed page that is either flagged for
 * refresh or has its refresh URL cached.
 */
package org.velreren.card.v4.page.config;

import org.velreren.card.page.v3.config.PageV3Config;
import org.velreren.card.page.v3.view.IPageState;
import org.velreren.card.page.v3.model.CardPageCache;

@PageConfig(params = { "feed_type=0" })
public class NaviConfig extends PageV3Config {
	@Override public boolean autoRefreshCondition(IPageState pageState) {
		return pageState.isResumed() && (pageState.needRefresh() || CardPageCache.getInstance().isCached(getRefreshUrl()));
	}
}
