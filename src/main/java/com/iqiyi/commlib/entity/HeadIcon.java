package com.iqiyi.commlib.entity;

/** One head icon of a circle's home icon info. */
public class HeadIcon {

	String iconUrl;
	int type;

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setType(int type) {
		this.type = type;
	}
}
