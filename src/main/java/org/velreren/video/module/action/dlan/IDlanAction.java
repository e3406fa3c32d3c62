/*
 * Defines action codes as public static int fields in three hex blocks: 0x64 to 0x6b (100 to 107),
 * 0x01f4 to 0x0220 (500 to 544), and 0x05fd to 0x060a (1533 to 1546). Within each block the values
 * are distinct, but declaration order does not always follow value order.
 */
package org.velreren.video.module.action.dlan;

public class IDlanAction {
	
	/**
	 * The first block counts up by one from 0x64 (100) to 0x6b (107).
	 */
	public static int ACTINO_INIT_DLAN_PLAYCONTROLLER = 0x64;
	public static int ACTINO_ON_TOUCHEVENT = 0x65;
	public static int ACTION_SET_QIMO = 0x66;
	public static int ACTION_SET_ISPUSHASISANT = 0x67;
	public static int ACTION_SET_ICONPLAY = 0x68;
	public static int ACTION_SET_ISFROMDLANBUTTON = 0x69;
	public static int ACTION_BROADCAST_EVENT = 0x6a;
	public static int ACTION_SET_DATA = 0x6b;
	/**
	 * The second block opens with 0x01f5, and its lowest value, 0x01f4 (500), is declared on the
	 * next line.
	 */
	public static int ACTION_GET_QIMO_CTYPE = 0x01f5;
	public static int ACTION_IS_DLAN_PUSH = 0x01f4;
	public static int ACTION_GET_IS_DLAN = 0x01f6;
	public static int ACTION_GET_DLAN_AID = 0x01f7;
	public static int ACTION_GET_DLAN_TVID = 0x01f8;
	public static int ACTION_NEED_UPDATE_UI = 0x01f9;//1f9
	public static int ACTION_SHOW_DLAN = 0x01fa;
	public static int ACTION_KEY_BACK_EVENT = 0x01fb;
	public static int ACTION_KEY_VOLUME_CHANGE = 0x01fc;
	public static int ACTION_ON_ACTIVITY_RESUME = 0x01fd;
	public static int ACTION_ON_ACTIVITY_PAUSE = 0x01fe;
	public static int ACTION_ON_ACTIVITY_STOP = 0x01ff;
	public static int ACTION_ON_ACTIVITY_DESTROY = 0x0200;
	public static int ACTION_ON_PUSH_DLNA = 0x0201;
	public static int ACTION_ON_EXIT_QIMO_PLAY = 0x0202;
	public static int ACTION_HAS_DLNA_DEVICES = 0x0203;
	public static int ACTION_REQUEST_CAST_TOKEN = 0x0204;
	public static int ACTION_RELEASE_TOKEN = 0x0205;
	public static int ACTION_HAS_VIP_CAST_DEVICES = 0x0206;
	/**
	 * 0x0207 is skipped: the codes go from 0x0206 straight to 0x0208, so 0x0207 is free in this
	 * class.
	 */
	public static int ACTION_ON_ACTIVITY_RESULT = 0x0208;
	public static int ACTION_IS_DONGLE_DEVICE = 0x0209;
	public static int ACTION_HAS_QIMO_DEVICES = 0x020a;
	public static int ACTION_NOTIFY_AD_PLAY_STATUS_CHANGED = 0x020b;
	public static int ACTION_IS_DLNA_IN_USE = 0x020c;
	public static int ACTION_SET_DLNA_IN_USE = 0x020d;	
	public static int ACTION_VOLUME_CHANGE = 0x020e;
	public static int ACTION_GET_CURRENT_HASHCODE = 0x020f;
	/**
	 * From here some values drop the leading zero; 0x210 and 0x0210 are the same number, 528.
	 */
	public static int ACTION_START_QIMO_PLUGIN_DEBUG = 0x210;
	public static int ACTION_CLOSE_QIMO_PLUGIN_DEBUG = 0x211;
	/**
	 * 0x213 is declared before 0x212, and 0x021d comes before 0x021c further down, so read the
	 * numbers, not the line order.
	 */
	public static int ACTION_IS_DLNA_SMALL_WINDOW_EXIST = 0x213;	
	public static int ACTION_SET_DLNA_SMALL_WINDOW_EXIST = 0x212;
	public static int ACTION_OUTPUT_LOG_TO_FILE = 0x214;	
	public static int ACTION_QIMO_SERVICE_CONNECTED = 0x215;	
	public static int ACTION_QIMO_SERVICE_DISCONNECTED = 0x216;	
	public static int ACTION_EPISODE_IS_READY = 0x217;	
	public static int ACTION_UPDATE_CURRENT_PROTOCOL = 0x0218;	
	public static int ACTION_SMALL_WINDOW_CLICKED = 0x0219;
	public static int ACTION_CHECK_SEND_DEVICE_PINGBACK = 0x021a;	
	public static int ACTION_CHECK_SMALL_WINDOW_SHOULD_SHOW = 0x021b;
	public static int ACTION_IS_VIDEO_OF_DEVICE_VALID = 0x021d;
	public static int ACTION_SEND_SMALL_WINDOW_SHOWED_PINGBACK = 0x021c;
	public static int ACTION_EARPHONE_REQUEST_AUDIO_FOCUSE = 0x021e;
	public static int ACTION_QIMO_ACTIVITY_VISIBILITY_CHANGED = 0x021f;
	public static int ACTION_FIRST_START_APPLICATION = 0x0220;
	/**
	 * The lock screen block starts at 0x0601, but its lowest code is 0x05fd (1533), declared a few
	 * lines below; together with the last field, the block runs without gaps up to 0x060a (1546).
	 */
	public static int LOCK_SCREEN_ACTIVITY_START = 0x0601;
	public static int LOCK_SCREEN_ACTIVITY_RESUME = 0x0602;
	public static int LOCK_SCREEN_ACTIVITY_STOP = 0x0603;
	public static int LOCK_SCREEN_ACTIVITY_PAUSE = 0x0604;
	public static int LOCK_SCREEN_ACTIVITY_DESTROY = 0x0605;
	public static int LOCK_SCREEN_IS_NEED_SHOW = 0x05fd;
	public static int LOCK_SCREEN_SHOW_PANEL = 0x05fe;
	public static int LOCK_SCREEN_PUSH_VIDEO = 0x05ff;
	public static int LOCK_SCREEN_PUSH_VIDEOLIST = 0x0600;
	public static int SCREEN_IS_LOCK = 0x0606;
	public static int LOCK_SCREEN_GET_CURRENT_VIDEO_MESSAGE = 0x0607;
	public static int LOCK_SCREEN_GET_POSTER_VIEW = 0x0608;
	public static int LOCK_SCREEN_SET_BACKGROUND_ALPHA = 0x0609;
	public static int ACTION_SEND_USED_TIME_PINGBACK = 0x060a;
}
