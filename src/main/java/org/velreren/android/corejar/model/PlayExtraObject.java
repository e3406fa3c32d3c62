/*
 * Serializable bag of extra playback options passed alongside a play request, such as cover ids,
 * user and star labels, rate and subtitle choices, and auto-play and first-play flags. Most fields
 * are public and written directly. The package-private playInfo, tvInfo and extras are read
 * through getters.
 */
package org.velreren.android.corejar.model;

import hessian._A;
import hessian._T;

import java.io.Serializable;
import java.util.Arrays;

@SuppressWarnings("serial")
public class PlayExtraObject implements Serializable {

	public boolean isDownload;
	public boolean isDisplayBlock = true;
	// 派派封面中获取的wallid
	public int wallID = -1;
	// 派派封面中获取的propid
	public int propid = -1;
	// 用户等级
	public String userLevel = "0";
	// 当前明星的昵称
	public String starNickname = "";
	// 专题播放页面处的円円等级
	public int paopaoLevel = 0;
	// 是否显示正片/预告片的标题
	public boolean isShowSplite = false;
	public String atoken;
	// 传递userTag
	String userTag = "";
	// 播放adapter没有时的剧集共享
	_A playInfo;
	// 当前显示的码流
	public int currentDownloadRate = -1;
	// 当前选择的字幕
	public int currentSubtitle = -1;
	// 点击相关规则图片播放普通视频，需要定位到泡泡页
	public boolean isLocatePaoPao = false;
	// 剧集共享对象
	_T tvInfo;
	// 是否是自动播放
	boolean isAutoPlay = false;
	// 是否是第一次播放
	boolean isFirstPlay = false;
	// 其他多个参数传递
	Object[] extras;

	public _A getPlayInfo() {
		return playInfo;
	}

	public _T getTvInfo() {
		return tvInfo;
	}

	public Object[] getExtras() {
		return extras;
	}

	@Override
	public String toString() {
		// Prints only the extras array. Arrays.toString gives "null" when extras was never set, so
		// this cannot throw.
		return Arrays.toString(getExtras());
	}

}
