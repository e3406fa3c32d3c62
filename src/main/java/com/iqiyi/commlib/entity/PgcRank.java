/*
 * A plain holder for a host's ranking fields, written through setters only; each int field stays 0
 * until its setter runs.
 */
package com.iqiyi.commlib.entity;

/** A PGC host's ranking shown in a circle's header. */
public class PgcRank {

	String rankText;
	int rankObj;
	int rankDate;
	int rankType;
	int channelId;

	public void setRankText(String rankText) {
		this.rankText = rankText;
	}

	public void setRankObj(int rankObj) {
		this.rankObj = rankObj;
	}

	public void setRankDate(int rankDate) {
		this.rankDate = rankDate;
	}

	public void setRankType(int rankType) {
		this.rankType = rankType;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
}
