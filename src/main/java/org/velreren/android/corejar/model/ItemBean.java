/*
 * Abstract base giving list items a position, title flag, more-link flag and block id.
 */
package org.velreren.android.corejar.model;

public abstract class ItemBean {

	/**
	 * Starts at 2, the bottom slot, until a subclass or caller sets it.
	 */
	public int itemPosition = 2;// 0：头部，1：中间部分，2：底部
	public boolean needTitle = false;// 是否显示标题
	public boolean needMore = false; // 是否显示查看更多标题
	public int ItemBlockId;

}
