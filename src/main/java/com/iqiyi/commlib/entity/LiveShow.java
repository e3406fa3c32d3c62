/*
 * A plain holder for one live show card's fields, filled through setters only; nothing here reads
 * them back, and the numeric fields stay 0 until their setters run.
 */
package com.iqiyi.commlib.entity;

/** One live show card of a circle ("cardlist"). */
public class LiveShow {

	String title;
	String description;
	String icon;
	String baseRegistParam;
	long feedId;
	long total;
	int type;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setBaseRegistParam(String baseRegistParam) {
		this.baseRegistParam = baseRegistParam;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public void setType(int type) {
		this.type = type;
	}
}
