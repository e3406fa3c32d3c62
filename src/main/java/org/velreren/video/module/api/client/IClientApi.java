package org.velreren.video.module.api.client;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Keep;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.annotation.module.v2.Param;
import org.velreren.video.module.action.homepage.IIndexTipsHelper;
import org.velreren.video.module.client.proxy.ClientInitProxyResponse;

/**
 * Module qiyi_client. The ids are neither contiguous nor ordered: 229, 230, 1060 to 1069, then
 * 1091, 1090, 1049 and 1093 to 1098 out of sequence. A new method needs an id not already used
 * here. GET methods return a value and SEND methods return void. Methods declared without public
 * are still public, as all interface methods are. getRestLimitationTime and
 * updateRestLimitationTime exchange a plain int whose unit this interface does not fix, so both
 * sides must agree on it.
 */
@ModuleApi(id = 37748736, name = "qiyi_client")
@Keep
public interface IClientApi {
	/**
	 * registerInitProxyResponse
	 * @param response
	 */
	@Method(id = 229, type = MethodType.SEND)
	public void registerInitProxyResponse(@Param("response") ClientInitProxyResponse response);

	/**
	 * exit or restart App
	 * @param ignore
	 */
	@Method(id = 230, type = MethodType.SEND)
	public void exitOrRestartApp(boolean ignore);

	/**
	 * is main activity exist
	 * @return
	 */
	@Method(id = 1060, type = MethodType.GET)
	public boolean isMainActivityExist();

	/**
	 * open main activity
	 * @param activity
	 */
	@Method(id = 1061, type = MethodType.SEND)
	public void openMainActivity(Activity activity);

	/**
	 * get index tips helper
	 * @return
	 */
	@Method(id = 1062, type = MethodType.GET)
	public IIndexTipsHelper getIndexTipsHelper();

	/**
	 * download app
	 * @param url
	 * @param title
	 * @param path
	 */
	@Method(id = 1063, type = MethodType.SEND)
	public void downloadAppNew(String url, String title, String path);

	/**
	 * create notification for application
	 * @param content
	 */
	@Method(id = 1064, type = MethodType.SEND)
	public void createNotificationForAPP(String content);

	/**
	 * is teens limitation duration
	 * @return
	 */
	@Method(id = 1065, type = MethodType.GET)
	public boolean isTeensLimitationDuration();

	/**
	 * get rest limitation time
	 * @return
	 */
	@Method(id = 1066, type = MethodType.GET)
	public int getRestLimitationTime();

	/**
	 * update limitation time
	 * @param time
	 */
	@Method(id = 1067, type = MethodType.SEND)
	public void updateRestLimitationTime(int time);

	/**
	 * reset limitation time
	 * @param isShow
	 */
	@Method(id = 1068, type = MethodType.SEND)
	public void resetLimitationTime(boolean isShow);

	/**
	 * is teens mode
	 * @return
	 */
	@Method(id = 1069, type = MethodType.GET)
	public boolean isTeensMode();

	/**
	 * notify youth model change
	 * @param youthMode
	 * @param param
	 */
	@Method(id = 1091, type = MethodType.SEND)
	public void notifyYouthModelChange(boolean youthMode, Bundle param);

	/**
	 * get vip menu time
	 * @return
	 */
	@Method(id = 1090, type = MethodType.GET)
	public String getVipMenuTime();

	/**
	 * get ad log
	 * @return
	 */
	@Method(id = 1049, type = MethodType.GET)
	String getAdLog();

	/**
	 * get index page screen shoot
	 * @return
	 */
	@Method(id = 1093, type = MethodType.GET)
	Bitmap getPhoneIndexUINewScreenShoot();

	/**
	 * 是否处于闪屏页
	 */
	@Method(id = 1097, type = MethodType.GET)
	boolean isSplashPage();

	/**
	 * 展示主界面内容
	 */
	@Method(id = 1094, type = MethodType.SEND)
	void showMainContent(Bundle bundle);

	/**
	 * 获取底部导航条的截图
	 *
	 * @return
	 */
	@Method(id = 1095, type = MethodType.GET)
	Bitmap getBottomNaviScreenShoot();

	/**
	 * 展示底部导航栏
	 */
	@Method(id = 1096, type = MethodType.SEND)
	void showNavigationBar();

	/**
	 * is showing license
	 */
	@Method(id = 1098, type = MethodType.GET)
	boolean isShowingLicense();
}
