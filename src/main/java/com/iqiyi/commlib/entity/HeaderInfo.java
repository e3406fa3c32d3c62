package com.iqiyi.commlib.entity;

/** One figure of a circle's header (key, number, text, raw number, action JSON). */
public class HeaderInfo {

	int key;
	String number;
	String text;
	long rNumber;
	String actionData;

	public void setKey(int key) {
		this.key = key;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setRNumber(long rNumber) {
		this.rNumber = rNumber;
	}

	public void setActionData(String actionData) {
		this.actionData = actionData;
	}
}
