/*
 * Defines the splash screen action codes as 21 public static int fields, numbered in hex from
 * 0x0001 to 0x0015 with each value used once, so each code identifies exactly one field. The class
 * holds no methods and no other state.
 */
package org.velreren.video.module.action;

public class ISplashScreenAction {

	public static int ACTION_HOT_LAUNCH_REGISTER = 0x0001;
	public static int ACTION_SET_CUPID_MATERIAL = 0x0002;
	public static int ACTION_REQUEST_AD_AND_DOWNLOAD = 0x0003;
	public static int ACTION_IS_DOWNLOAD_RECOMMEND_APP = 0x0004;
	public static int ACTION_SET_DOWNLOAD_RECOMMEND_APP = 0x0005;
	public static int ACTION_IS_SELECTED_INSTALL_IQIYI = 0x0006;
	public static int ACTION_PERFORM_AD_CLICK = 0x0007;
	public static int ACTION_NOTIFY_BOOT_SCREEN_SEND_INIT_LOGIN  = 0x0008;
	public static int ACTION_GET_ORDER_ITEM_ID = 0x0009;
	/**
	 * Hex letters start here: 0x000A is 10, so the count runs unbroken from 0x0009 through 0x000F
	 * (15) and on to 0x0010 (16).
	 */
	public static int ACTION_REMOVE_COUNTDOWN_MESSAGE = 0x000A;
	public static int ACTION_GET_WA_LIFECYCLE_OBSERVER = 0x000B;
	public static int ACTION_IS_AD_FORM_HOT_LAUNCH_SHOWING = 0x000C;
	public static int ACTION_PRELOAD_AD_POLICY = 0x000D;
	public static int ACTION_IS_LOGIN_GUIDE_SHOW = 0x000E;
	public static int ACTION_REQUEST_LOGIN_GUIDE_RES = 0x000F;
	public static int ACTION_IS_AD_SHOWING = 0x0010;
	public static int ACTION_REGISTER_SPLASH_CALLBACK = 0x0011;
	public static int ACTION_UNREGISTER_SPLASH_CALLBACK = 0x0012;
	public static int ACTION_NOTIFY_SPLASH_FINISH = 0x0013;
	public static int ACTION_ENSURE_ADS_CLIENT_INIT = 0x0014;
	public static int ACTION_NOTIFY_AD_STARTED = 0x0015;
}
