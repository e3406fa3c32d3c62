/*
 * Marks the page with feed_type=0 and makes next-page and refresh requests share one URL.
 */
package org.velreren.card.v4.page.config;

import android.text.TextUtils;

import org.velreren.card.page.v3.config.PageV3Config;

@PageConfig(params = { "feed_type=0" })
public class FeedV3Config extends PageV3Config {

	@Override
	public String getNextUrl() {
		// A null or empty nextUrl falls back to refreshUrl; otherwise nextUrl wins.
		return !TextUtils.isEmpty(nextUrl) ? nextUrl : refreshUrl;
	}

	@Override
	public String getRefreshUrl() {
		return !TextUtils.isEmpty(nextUrl) ? nextUrl : refreshUrl;
	}
}
