package com.iqiyi.commlib.entity;

/** One icon entry of a circle's home icon body (icon, text, link, click seat, type). */
public class HomeIconBody {

	String iconUrl;
	String desc;
	String jumpUrl;
	String rseat;
	int type;

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public void setRseat(String rseat) {
		this.rseat = rseat;
	}

	public void setType(int type) {
		this.type = type;
	}
}
