/*
 * Reads a parameter type and one visibility flag from an Intent sent by another process, and
 * stores that flag in DownloadConstants for the download view, the download center or the my-main
 * view. Each call updates at most one flag, chosen by the type, and logs the value read back from
 * DownloadConstants.
 */
package com.iqiyi.video.download.constants;

import android.content.Intent;

import com.velreren.baselib.utils.app.IntentUtils;

import org.velreren.android.corejar.debug.CoreLog;

public class DownloadParamReceiver {


    /**
     * The handler reads extras by literal strings and literal case numbers that equal these
     * fields, so editing a field here does not change what the handler accepts.
     */
    public static String DOWNLOAD_PARAM_TYPE = "DOWNLOAD_PARAM_TYPE";
    public static int PARAM_TYPE_DOWNLOAD_VIEW_VISIBLE = 1;
    public static int PARAM_TYPE_DOWNLOAD_CENTER_VISIBLE = 2;
    public static int PARAM_TYPE_MY_MAIN_VIEW_VISIBLE = 3;
    public static String KEY_DOWNLOAD_VIEW_VISIBLE = "KEY_DOWNLOAD_VIEW_VISIBLE";
    public static String KEY_DOWNLOAD_CENTER_VISIBLE = "KEY_DOWNLOAD_CENTER_VISIBLE";
    public static String KEY_MYMAIN_VIEW_VISIBLE = "KEY_MYMAIN_VIEW_VISIBLE";

    /**
     * 上层数据传递到下载用Action
     */
    public static String ACTION_PASS_DATA_TO_DOWNLOADER = "org.velreren.video.download.passdata.todownloader";

    /**
     * 处理其他进程传来的界面可见性参数
     */
    public static void handleParamsFromOtherProcess(Intent intent) {
        // A null intent is ignored and no flag changes.
        if (intent != null) {
            // An intent without the type extra gives -1, which reaches the default branch and is
            // only logged.
            int paramType = IntentUtils.getIntExtra(intent, "DOWNLOAD_PARAM_TYPE", -1);
            CoreLog.log("DownloadParamReceiver", new Object[]{"paramType:", paramType});
            switch (paramType) {
                case 1:
                    // If the boolean extra is missing it reads as false, so a type-1 intent
                    // without a value marks the download view not visible.
                    boolean downloadViewVisible = IntentUtils.getBooleanExtra(intent, "KEY_DOWNLOAD_VIEW_VISIBLE", false);
                    DownloadConstants.setDownloadViewVisible(downloadViewVisible);
                    CoreLog.log("DownloadParamReceiver", new Object[]{"DownloadCommon.downloadViewVisible:", DownloadConstants.isDownloadViewVisible()});
                    break;
                case 2:
                    boolean downloadCenterVisible = IntentUtils.getBooleanExtra(intent, "KEY_DOWNLOAD_CENTER_VISIBLE", false);
                    DownloadConstants.setDownloadCenterVisible(downloadCenterVisible);
                    CoreLog.log("DownloadParamReceiver", new Object[]{"DownloadCommon.downloadCenterVisible:", DownloadConstants.isDownloadCenterVisible()});
                    break;
                case 3:
                    boolean isMyMainViewVisible = IntentUtils.getBooleanExtra(intent, "KEY_MYMAIN_VIEW_VISIBLE", false);
                    DownloadConstants.setMyMainViewVisible(isMyMainViewVisible);
                    CoreLog.log("DownloadParamReceiver", new Object[]{"DownloadCommon.myMainViewVisible:", DownloadConstants.isMyMainViewVisible()});
                    break;
                default:
                    // Unknown types change no flag, so stored visibility stays as it was.
                    CoreLog.log("DownloadParamReceiver", new Object[]{"illegal paramType:", paramType});
            }
        }
    }
}
