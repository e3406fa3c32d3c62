/*
 * Defines download action codes as public static int fields, adding to those of
 * IDownloadServiceAction. The values fall into separate blocks: hex codes from 0x00CC to 0x00FC
 * (204 to 252), a lone 27, 0x0217, 400, decimal 500 to 543, and 6000 to 6002. Within the fields
 * declared here each value is used once, so a code picks out one field. Several fields carry
 * @Deprecated.
 */
package org.velreren.video.module.action.download;

/**
 * Because this class extends IDownloadServiceAction, any accessible static fields declared there
 * can also be read through this class name.
 */
public class IDownloadPrivateAction extends IDownloadServiceAction{
	/* 开始跟服务交互 ：交互的type值*/ 
	public static int ACTION_DOWNLOAD_SET_VIDEO_UI_HANDLER = 0x00D2;
	@Deprecated
	public static int ACTION_DOWNLOAD_SET_APK_UI_HANDLER = 0x00E4;  
	@Deprecated
	public static int ACTION_DOWNLOAD_SET_FILE_UI_HANDLER = 0x00E3;  
	public static int ACTION_DOWNLOAD_SET_MAIN_UI_HANDLER = 0x00D3;
	public static int ACTION_DOWNLOAD_GET_VIDEO_UI_HADDLER = 0x00D4;  
	@Deprecated
	public static int ACTION_DOWNLOAD_DELIVER_QOSDOWNLOAD = 0x00D5;  
	@Deprecated
	public static int ACTION_DOWNLOAD_GET_AUTO_ENTER_TOAST = 0x00D6;
	public static int ACTION_DOWNLOAD_SET_AUTO_ENTER_TOAST = 0x00D7;  
	public static int ACTION_DOWNLOAD_WRITE_SETTING_MONITOR = 0x00D8;
	public static int ACTION_DOWNLOAD_READ_SETTING_MONITOR = 0x00D9; 
	public static int ACTION_DOWNLOAD_SEARCH_CFG_FILE = 0x00DB; 
	@Deprecated
	public static int ACTION_DOWNLOAD_BUILD_UPDATEEPISODEURL = 0x00DA;  
	public static int ACTION_DOWNLOAD_RESET_REBOOT_SERVICE_TIME = 0x00DD;  
	public static int ACTION_DOWNLOAD_TRANSFER_ASSISTANT = 0x00E7; 
	public static int ACTION_DOWNLOAD_TRAFFICINSUFFICIENT_DIALOG = 0x00E8; 
	public static int ACTION_DOWNLOAD_SET_MOBILE_ALLOW= 0x00E6; 
	public static int ACTION_DOWNLOAD_SHOW_TRAFFIC_CONTINUE_DIALOG= 0x00FC; 
	/**
	 * This code is decimal 27, far below the hex block around it (204 to 252), so it collides with
	 * none of them.
	 */
	public static int ACTION_DOWNLOAD_SHOW_CONTINUE = 27;
	/**
	 * 0x0217 is 535 in decimal, exactly the value left unused in the 500 to 543 run below, so the
	 * two ranges never share a code.
	 */
	public static int ACTION_DOWNLOAD_GET_DOWNLOAD_TOAST_ON_WIFI_TO_CELLUAR = 0x0217;
	//SERVICE 获取主进程的数据
	/** < 是否是自动播放运行中 */
	public static int ACTION_DOWNLOAD_IS_AUTO_RUNNING = 0x00CF;
	/** < 非强制停止服务 */
	public static int ACTION_DOWNLOAD_NORMAL_EXIT_DOWNLOAD_SERVICE = 0x00CC;
	
	//////////////////////////////////////////////// 下载ACTION ////////////////////////////////////////
	public static int MSG_DOWNLOAD_CALLBACK_SHOW_TRAFFIC_DIALOG = 400;
	/**
	 * The callback and query codes run in decimal from 500 to 543, just above the 400 code before
	 * them. Some are declared out of value order, such as 525 before 524, and 531 and 532 before
	 * 530.
	 */
	public static int ACTION_DOWNLOAD_CALLBACK_DATASET_CHANGE = 500;
	public static int ACTION_DOWNLOAD_CALLBACK_DATA_STATUS_CHANGE = 501;
	public static int ACTION_DOWNLOAD_PARALLEL_LIST_CHANGE = 502;
	public static int ACTION_DOWNLOAD_CALLBACK_ON_NETWORK_OFF=503;
	public static int ACTION_DOWNLOAD_CALLBACK_ON_NOT_NETWORK_WIFI=504;
	public static int ACTION_DOWNLOAD_CALLBACK_ON_NETWORK_WIFI=505;
	public static int ACTION_DOWNLOAD_CALLBACK_DELETE_SUCCESS=506;
	/** 显示离线介质对话框 */
	public static int ACTION_DOWNLOAD_CALLBACK_SHOW_OFFLINE_DIALOG = 507;
	/** 显示监测剩余存储空间对话框 */
	public static int ACTION_DOWNLOAD_CALLBACK_SHOW_CONTINUE_DIALOG = 508;
	public static int ACTION_DOWNLOAD_CALLBACK_SHOW_TRAFFIC_CONTINUE_DIALOG = 509;
	public static int ACTION_DOWNLOAD_CALLBACK_ON_SDCARD_FULL = 510;
	/** Core数据更新 */
	public static int ACTION_DOWNLOAD_NOTIFY_DATA_UPDATED = 511;	
	/** 获得下载内核 */
	public static int ACTION_DOWNLOAD_GET_CORE = 512;
	/** 更新数据库的全局变量 */
	public static int ACTION_DOWNLOAD_UPDATE_LOCAL_CACHE = 513;
	/** 获得下载保存路径 */
	public static int ACTION_DOWNLOAD_GET_DOWNLOAD_PATH = 514;	
	/**更新下载中心红点*/
	public static int ACTION_DOWNLOAD_UPDATE_RED_SP = 515;
	/**保存主页tab下载红点状态*/
	public static int ACTION_DOWNLOAD_SAVE_MY_MAIN_REDDOT = 516;	
	/**更新主页tab下载红点状态到sp*/
	public static int ACTION_DOWNLOAD_UPDATE_MY_TAB_REDDOT_SP = 517;
	/**获得是否允许用普通流量下载的状态值*/
	public static int ACTION_DOWNLOAD_GET_ALLOW_DOWNLOAD_IN_MOBILE = 518;
	public static int ACTION_DOWNLOAD_GET_IS_VIP = 519;
	public static int ACTION_DOWNLOAD_GET_IS_TENNIS_VIP = 520;
	public static int ACTION_DOWNLOAD_GET_IS_FUN_VIP = 521;
	public static int ACTION_DOWNLOAD_GET_IS_SPORTS_VIP = 522;
	public static int ACTION_DOWNLOAD_GET_IS_DANMAKU_OPEN = 523;
	public static int ACTION_DOWNLOAD_GET_IS_LOGIN = 525;
	public static int ACTION_DOWNLOAD_GET_LOGIN_RESPONSE = 524;
	public static int ACTION_DOWNLOAD_SET_DOWNLOAD_VIP_TIPS_TIME = 526;
	public static int ACTION_DOWNLOAD_GET_PPS_NET_IP = 527;
	public static int ACTION_DOWNLOAD_GET_QIYI_ID = 528;
	public static int ACTION_DOWNLOAD_GET_RC = 529;
	public static int ACTION_DOWNLOAD_GET_SUSPEND_STATUS = 531;
	public static int ACTION_DOWNLOAD_GET_DIRECT_PARAMS = 532;
	public static int ACTION_DOWNLOAD_REMOVE_LOCAL_CACHE = 530;
	/**
	 * QOS请求是否是流量有效
	 */
	public static int ACTION_DOWNLOAD_IS_TRAFFIC_VALID_ACTUALLY = 533;
	/**
	 * 534 is followed by 536, because 535 is already taken by the 0x0217 code above.
	 */
	public static int ACTION_DOWNLOAD_IS_TRAFFIC_VALID = 534;
	//业务使用的通道标示
	public static int ACTION_DOWNLOAD_GET_DELIVER_FLOW_TYPE= 536;
	//国内移动数据占比
	public static int ACTION_DOWNLOAD_REQUEST_CMCC_TRAFFIC_PERCENT= 537;
	//获取finger值
	public static int ACTION_DOWNLOAD_GET_FINGER_PRINT= 538;
	public static int ACTION_DOWNLOAD_SEND_DATA_TO_FW= 539;
	public static int ACTION_DOWNLOAD_GET_NEW_USER_TYPE = 540;
	public static int ACTION_DOWNLOAD_CONTINUE_DOWNLOAD_ON_NO_TRAFFIC = 541;
	public static int ACTION_DOWNLOAD_REQEUST_VEXP_TASK_STATUS = 542;
	public static int ACTION_DOWNLOAD_REQEUST_MP4_URL = 543;  
	/**正在储存空间弹出“存储空间不足弹窗”*/
	public static int ACTION_DOWNLOAD_SHOW_STORAGE_FULL_DIALOG = 6000;
	/**正在储存空间弹出“请及时清理存储空间弹窗”*/
	public static int ACTION_DOWNLOAD_SHOW_CLEAN_STORAGE_DIALOG = 6001;
	/**业务执行输入文件大小弹出框操作*/
	public static int ACTION_DOWNLOAD_SHOW_TRAFFIC_CONITNUE_DOWNLOAD_DIALOG = 6002;
}
