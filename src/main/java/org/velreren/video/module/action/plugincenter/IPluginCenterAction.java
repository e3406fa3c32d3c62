/*
 * Defines the integer codes for plugin-center actions, numbered from 0x64 (100) up to 0x98 (152)
 * with each value used once in this class, and 0x86 to 0x8C left without a name. Deprecated
 * entries still hold their numbers, so a new action needs a value not listed here to stay
 * distinct. The fields are static but not final, so each read fetches the current value at run
 * time rather than a number inlined into the caller when it was compiled.
 */
package org.velreren.video.module.action.plugincenter;

import android.support.annotation.Keep;

/**
 * The Android Keep annotation stops code shrinking from removing or renaming this class, so its
 * name and fields stay as written in release builds.
 */
@Keep
public class IPluginCenterAction {
    /**
     * The two download callback codes 0x80 and 0x81 are declared first but belong numerically
     * right after 0x7F, the invoke-by-reg code further down.
     */
    public static int ACTION_FW_DOWNLOAD_STATUS_CALLBACK = 0x80;
    public static int ACTION_FW_DOWNLOAD_ALLDATA_CALLBACK = 0x81;
    public static int ACTION_GO_TO_PLUGIN_BY_SCHEME = 0x6D;
    public static int ACTION_GO_TO_PLUGIN_BY_REG = 0x6E;
    public static int ACTION_IS_PLUGIN_IN_AUDIT = 0x6A;
    public static int ACTION_PLUGINCENTER_GET_PLUGIN_CUR_STATE = 0x6B;
    @Deprecated
    public static int ACTION_NOTIFY_PLUGIN_PAY_SUCCESS = 0x6C;
    public static int ACTION_PLUGINCENTER_IS_PLUGIN_INSTALLED = 0x64;
    public static int ACTION_PLUGINCENTER_GET_PLUGIN_PACKAGE_SIZE = 0x65;
    @Deprecated
    public static int ACTION_PLUGINCENTER_REGISTER_PLUGIN_OBSERVER = 0x66;
    public static int ACTION_PLUGINCENTER_IS_PLUGIN_OFFLINE = 0x67;
    public static int ACTION_PLUGINCENTER_DOWNLOAD_PLUGIN = 0x68;
    public static int ACTION_PLUGINCENTER_START_PLUGIN = 0x69;
    public static int ACTION_PLUGINCENTER_GET_PLUGIN_VERSION = 0x73;
    public static int ACTION_PLUGINCENTER_GO_DETAIL_PAGE = 0x74;  //外部打开详情页
    public static int ACTION_REGISTER_PLUGIN_OBSERVER = 0x75;
    public static int ACTION_UNREGISTER_PLUGIN_OBSERVER = 0x76;

    public static int ACTION_PLUGIN_LAUNCH_MAIN = 0x77;
    public static int ACTION_GET_PLUGIN_LIB_PATH = 0x78;
    public static int ACTION_GET_PLUGIN_LIST = 0x79;
    public static int ACTION_GET_PLUGIN_FEEDBACK_MESSAGE = 0x7A;
    public static int ACTION_GET_FEEDBACK_ENABLED_PLUGIN_LIST = 0x7B;
    public static int ACTION_PING_CDN = 0x7C;
    public static int ACTION_IS_CUSTOM_SERVICE_DISABLED = 0x7D;
    public static int ACTION_SET_CUSTOM_SERVICE_STATE = 0x7E;
    public static int ACTION_INVOKE_BY_REG = 0x7F;
    public static int ACTION_GET_PLUGIN_GRAY_VERSION = 0x82;
    public static int ACTION_GET_FEEDBACK_ATTACHINFO = 0x83;
    @Deprecated
    public static int ACTION_SHARE_VIA_PLUGIN = 0x84;
    public static int ACTION_GET_PLUGIN_ONLINE_INSTANCE = 0x85;

    /**
     * The baseline group covers 0x6F to 0x72 but is declared out of numeric order, with 0x71
     * listed before 0x70.
     */
    @Deprecated
    public static int ACTION_GET_SP_FROM_BASELINE = 0x6F;      // 获取Baseline中的sharedPreference
    @Deprecated
    public static int ACTION_INVOKE_PLUGIN_INSTALL_DIALOG = 0x71; // 获取Baseline中的插件安装对话框
    @Deprecated
    public static int ACTION_SAVE_SP_TO_BASELINE = 0x70;       // 向baseline存储sharedPreference键值对
    @Deprecated
    public static int ACTION_GET_DEBUG_FROM_BASELINE = 0x72;   // 从baseline里获取是否为debug模式

    /**
     * Numbering resumes at 0x8D after the unnamed run from 0x86 to 0x8C.
     */
    @Deprecated
    public static int ACTION_GOTO_ISHOW_PAGE = 0x8D;

    @Deprecated
    public static int ACTION_DOWNLOAD_GAME_VIA_FW = 0x8E;   // 通过FW下载游戏
    @Deprecated
    public static int ACTION_APPSTORE_TRANSFER = 0x8F;      // App Store向landscape发起异步服务调用
    @Deprecated
    public static int ACTION_GAMECENTER_TRANSFER = 0x90;    // game center向landscape发起异步方法调用

    /**
     * Codes from 0x91 to 0x98 run without gaps, one per action, and 0x98 is the highest value in
     * this class.
     */
    public static int ACTION_SET_FLAG_FORCE_REFETCH_PLUGIN_LIST = 0x91;     // 设置一个标示位，强制下次重新获取插件列表
    public static int ACTION_GET_CUSTOM_SERVICE_ORDER_IDS = 0x92;           // 获取服务列表
    public static int ACTION_START_PREDOWNLOAD_PLUGIN = 0x93;               // 预下载模块列表
    public static int ACTION_FETCH_PLUGIN_LIST = 0x94;                      // 获取插件列表

    public static int ACTION_KILL_PLUGIN_PROCESS = 0x95;                      // 杀死指定模块所在的进程
    public static int ACTION_IS_PLUGIN_RUNNING = 0x96;                        // 查询模块是否正在运行;
    public static int ACTION_PLUGIN_CENTER_UNINSTALL_PLUGIN = 0x97;           // 卸载插件
    public static int ACTION_GET_PLUGIN_LOG = 0x98;                           // 获取插件模块log信息
}
