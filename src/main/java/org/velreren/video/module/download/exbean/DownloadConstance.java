/*
 * Holds shared download settings: broadcast action names, handler message codes, preference keys,
 * service endpoints and a few process-wide flags. Most fields are public static and not final, so
 * any code can read or reassign them directly. Four package-private flags (offline auth switch,
 * offline auth type, offline center visibility and main activity presence) have synchronized
 * static accessors that all lock on the class object, so a value set on one thread is seen by
 * later getter calls on another. The clean-tips setting lives in shared preferences rather than in
 * a field, and is read and written through its own pair of methods.
 */
package org.velreren.video.module.download.exbean;

import android.content.Context;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class DownloadConstance {
    public static boolean isInternational = false;
    static boolean mainActivityExist = false;
    static boolean offlineCenterVisible = false;
    public static String DOWNLOAD_FEATURE = "739421838119172";
    public static int DOWNLOAD_OK = 1;
    public static int DOWNLOAD_FORBIDDEN = 0;
    public static int DOWNLOAD_NETWORK_ERROR = -1;

    public static String ROOT_FILE_PATH = "/";
    public static String SUB_FROM_TYPE_LOCAL = "4";
    public static String SUB_FROM_TYPE_TRANSFER = "3";
    public static String SHOW_DIALOG_FROM_LOCATION_INDEX = "PhoneIndexUINew->onresume";

    public static String BROADCAST_ACTION_CONNECT = "com.velreren.video.usb.connect.new";
    public static String BROADCAST_ACTION_SEND_MESSAGE = "com.velreren.video.usb.sendmsg.new";
    public static String BROADCAST_ACTION_SEND_FILE = "com.velreren.video.usb.sendfile.new";
    public static String BROADCAST_ACTION_TRANSFER_OLD = "com.iqiyi.client.usb.transfer";
    public static String BROADCAST_ACTION_SEND_ALL_FILE_BEGIN = "com.velreren.video.usb.send_all_file_begin.new";
    public static String BROADCAST_ACTION_SEND_ALL_FILE_END = "com.velreren.video.usb.send_all_file_end.new";

    public static String OFFLINE_DOWNLOAD_LOCAL = "local";
    public static String OFFLINE_DOWNLOAD_SDCARD = "sdcard";
    /**
     * Starts at 0 while the auth type below starts at 1; outside this package both are read and
     * changed only through the synchronized accessors.
     */
    static int offlineAuthSwitch = 0;
    static int offlineAuthType = 1;
    public static String ACTION_EPISODE_POP_DISMISS = "ACTION_EPISODE_POP_DISMISS";
    public static String sVMetaUrl = "http://api.video-service.example/video/3.0/v_meta";
    public static String sVDownloadUrl = "http://api.video-service.example/video/3.0/v_download";
    public static String sDashUrl = "https://cache.video-service.example"; // 下载dash
    /**
     * Starts null, and nothing in this class assigns it.
     */
    public static String sDebugCubeName=null;

    public static int MSG_SHOW_OFFLINE_DIALOG = 4;
    public static int MSG_SHOW_CONTINUE_DIALOG = 30;
    public static int MSG_SHOW_TRAFFIC_CONTINUE_DIALOG = 31;   //弹流量框
    public static int MSG_DOWNLOAD_SINGLE_REFRESH = 5;
    public static int MSG_DOWNLOAD_DATA_SET_CHANGED = 6;
    public static String COMIC_REDDOT_ACTION = "com.velreren.video.comic.reddot";
    public static String KEY_REDDOT = "red_dot_show";
    public static int MSG_REFRESH_COMIC_REDDOT = 1010;

    public static String KEY_SUB_FROM_TYPE = "from_sub_type";

    @Deprecated
    public static boolean enableDownloadMMV2() {
        return true;
    }

    //漫画商城下载中心小红点
    public static String SP_MY_MAIN_DOWNLOAD_REDDOT = "MyMainDownloadRedDot";
    public static String SP_COMIC_DOWNLOAD_CENTER_REDDOT_KEY = "SP_COMIC_DOWNLOAD_CENTER_REDDOT_KEY";
    public static String SP_COMIC_MY_MAIN_REDDOT_KEY = "SP_COMIC_MY_MAIN_REDDOT_KEY";
    //阅读、漫画下载历史记录, shareperfence中的key.
    public static String SP_KEY_READER_HAS_RECORD = "SP_KEY_READER_HAS_RECORD";
    public static String SP_KEY_COMIC_HAS_RECORD = "SP_KEY_COMIC_HAS_RECORD";
    //阅读、漫画下载历史最大记录条数
    public static int MAX_READER_RECORD = 20;


    //-----------下载清理一键清理---------------
    public static String KEY_SETTING_CLEAN_DOWNLOAD = "KEY_SETTING_CLEAN_DOWNLOAD";
    public static String VALUE_SETTING_CLEAN_DOWNLOAD_OPEN = "1";
    public static int DEFAULT_DL_CLEAN_TIPS = 1;

    /**
     * Reads the DL_CLEAN_TIPS preference with a default of 1 when nothing is stored, and reports
     * enabled only for exactly 1: stored 0 or 2 both give false, while a fresh install gives true.
     */
    public static boolean enableDownloadCleanTips(Context context) {
        int simpleAuthState = SharedPreferencesFactory.get(context, "DL_CLEAN_TIPS", 1);
        return simpleAuthState == 1;
    }

    /**
     * Writes the same DL_CLEAN_TIPS key that enableDownloadCleanTips reads, so passing 1 turns the
     * tips on and any other value turns them off.
     */
    public static void setOpenDownloadCleanTips(Context context, int isOpen) {
        CoreLog.log("DownloadConstance", "setOpenDownloadCleanTips:", isOpen);
        SharedPreferencesFactory.set(context, "DL_CLEAN_TIPS", isOpen);
    }

    /**
     * Returns the last value stored through setOfflineAuthSwitch, or 0 if it has never been set.
     */
    public synchronized static int getOfflineAuthSwitch() {
        return offlineAuthSwitch;
    }

    public synchronized static void setOfflineAuthSwitch(int offlineAuthSwitch) {
        DownloadConstance.offlineAuthSwitch = offlineAuthSwitch;
    }

    public synchronized static int getOfflineAuthType() {
        return offlineAuthType;
    }

    public synchronized static void setOfflineAuthType(int offlineAuthType) {
        DownloadConstance.offlineAuthType = offlineAuthType;
    }

    public synchronized static boolean isOfflineCenterVisible() {
        return offlineCenterVisible;
    }

    /**
     * Sets the flag that isOfflineCenterVisible returns; it starts false.
     */
    public synchronized static void setOfflineCenterVisiblility(boolean visible) {
        DownloadConstance.offlineCenterVisible = visible;
    }

    public synchronized static boolean isMainActivityExist() {
        return mainActivityExist;
    }

    /**
     * Sets the flag that isMainActivityExist returns; it starts false and holds the last value
     * passed in, whichever thread passed it.
     */
    public synchronized static void setMainActivityExist(boolean mainBeExist) {
        DownloadConstance.mainActivityExist = mainBeExist;
    }

}
