/*
 * Declares the contract for casting video to remote devices: device discovery and connection,
 * pushing videos by URL or descriptor, remote-control gestures and keys, DLNA transport commands,
 * earphone audio, auth tokens and debugging. Calls that produce a result take an
 * IQimoResultListener, and many of them also return a boolean. The constants define a broadcast
 * action with its extra keys and values, along with the codes for protocol and auth-token states.
 */
package org.teldetix.video.qimo;

import android.app.Activity;
import android.support.annotation.Keep;

import hessian.Qimo;

import java.util.List;

import org.teldetix.video.qimo.businessdata.AuthTokenData;
import org.teldetix.video.qimo.businessdata.QimoDevicesDesc;
import org.teldetix.video.qimo.businessdata.QimoVideoDesc;
import org.teldetix.video.qimo.businessdata.QimoVideoListItem;
import org.teldetix.video.qimo.listener.IQimoResultListener;

/**
 * Keep marks the interface to be retained and not renamed when the build shrinks code.
 */
@Keep
public interface IQimoService {
    /**
     * Protocol codes: -1 means no protocol, and 0 and 1 distinguish the two cast protocols named
     * here.
     */
    int PROTOCOL_NULL = -1;
    int PROTOCOL_QIMO = 0;
    int PROTOCOL_DLNA = 1;

    /**
     * Intent action string; the DEV_UPDATED_EXTRA_* constants that follow are the extra key, the
     * three type values and the network key grouped with it.
     */
    String DEV_UPDATED_ACTION = "org.velreren.video.QIMO_UPDATED";
    // 设备列表更新
    int DEV_UPDATED_EXTRA_VALUE_DEVICES = 1;
    // 当前投屏设备的视频信息更新
    int DEV_UPDATED_EXTRA_VALUE_VIDEO = 2;
    // 网络状态更新
    int DEV_UPDATED_EXTRA_VALUE_NETWORKSTATUS = 3;
    String DEV_UPDATED_EXTRA_KEY = "type";
    String DEV_UPDATED_EXTRA_NETWORK_KEY = "good";

    /**
     * Keys for the package, result and data entries of a plugin exbean.
     */
    String PLUGIN_EXBEAN_PACKAGE_KEY = "package";
    String PLUGIN_EXBEAN_RESULT_KEY = "result";
    String PLUGIN_EXBEAN_DATA_KEY = "data";

    String KPG_RECEIVED_ACTION = "org.velreren.video.KPG";
    /**
     * File name and key for stored configuration.
     */
    String QIMO_CONFIG_FILENAME = "QimoConfig";
    String QIMO_CONFIG_KEY_QIYIID = "QimoConfig_QiyiID";

    /**
     * The two groups share values: 0 means CAN_AUTH_TOKEN in the availability group and
     * AUTH_TOKEN_SUCCESS in the result group, and -1 appears in both, so a code must be compared
     * against the group it came from.
     */
    int QIMO_DLNA_CAN_AUTH_TOKEN = 0;
    int QIMO_DLNA_NOCAN_AUTH_TOKEN = -1;
    int QIMO_DLNA_HAVE_AUTH_TOKEN = 1;
    int QIMO_DLNA_AUTH_TOKEN_SUCCESS = 0;
    int QIMO_DLNA_AUTH_TOKEN_CLEAR_SUCCESS = 1;
    int QIMO_DLNA_AUTH_TOKEN_FAILED = -1;
    int QIMO_DLNA_AUTH_TOKEN_UNKNOWN = -2;

    void wakeup(Activity activity);

    void sleep(Activity activity);

    List<QimoDevicesDesc> getDeviceList();

    boolean connectByUUID(String uuid, IQimoResultListener listener);

    void disconnect();

    QimoDevicesDesc getConnectedDevice();

    String getConnectedDeviceUUID();

    boolean zoomIn();

    boolean zoomOut();

    void seekingForward();

    void seekingBackward();

    void seekingFinish();

    /**
     * Pushes one video with its identifiers and tracking fields; argument order matters, since
     * most of them are Strings and a swap still compiles.
     */
    boolean push(String url, String videoTitle, long videoAddedTime, int channelId, String ccode, String tvid,
                 String drm, String albumId, String plistId, String qd_v, String vfrmtype, String rfr, int btype,
                 long cupId, IQimoResultListener listener);

    /**
     * 取得本地 qimo 设备推送消息的 id
     *
     * @return string, 本地设备的 qimo 推送消息 id
     */
    String getQimoPushId();

    QimoVideoDesc getVideoOfDevices();

    void actionFly(float x, float y);

    void actionScroll(float x2, float y2);

    void actionVolume(boolean up);

    void actionSeek(float addSecond, boolean forward);

    void actionClick();

    void actionLongPress();

    void goBack();

    void callMenu();

    void search();

    void actionShowHomeScreen();

    /**
     * DLNA commands return a boolean from the call and also take a listener.
     */
    boolean dlnaGetState(IQimoResultListener listener);

    boolean dlnaGetPosition(IQimoResultListener listener);

    boolean dlnaGetVolume(IQimoResultListener listener);

    boolean dlnaPlay(IQimoResultListener listener);

    boolean dlnaPause(IQimoResultListener listener);

    boolean dlnaStop(IQimoResultListener listener);

    boolean dlnaPlayMedia(String url, String name, int quality, IQimoResultListener listener);

    /**
     * Takes a media URL together with the content identifiers tvid and ccode, unlike
     * dlnaPlayMedia, which takes a quality code instead.
     */
    boolean dlnaPushUrl(String url, String name, String tvid, String ccode, int definition,
                        IQimoResultListener listener);

    boolean dlnaSetVolume(int volume, IQimoResultListener listener);

    boolean dlnaSeek(int msec, IQimoResultListener listener);

    void stopPlayingForNewTV();

    /**
     * These predicates classify a device by its integer service type rather than by a device
     * object.
     */
    boolean isBox(int serviceType);

    boolean isTV(int serviceType);

    boolean isOldDevice(int serviceType);

    boolean isNewDevice(int serviceType);

    boolean isDongle(int serviceType);

    boolean isDLNADevice(int serviceType);

    boolean isTVApp(int serviceType);

    void changeResolution(String deviceUUID, IQimoResultListener listener);

    void queryOfflineDetail(IQimoResultListener listener);

    void clearQimoLog();

    boolean hasConnectedDevice();

    boolean canPlaySpeed();

    boolean canEarphone();

    void earphoneRequestFocus();

    void earphoneSync();

    void earphoneStart(IQimoResultListener listener);

    void earphoneStop(IQimoResultListener listener);

    AuthTokenData getAuthToken(String deviceUUID, boolean checkAfter);

    AuthTokenData checkCurrentAuthToken(String deviceUUID);

    int pluginVersion();

    void changeAudioTrack(int id, IQimoResultListener listener);

    void changePlaySpeed(int playSpeed, IQimoResultListener listener);

    /**
     * 跳转
     *
     * @param listener
     */
    void skipQuery_V2(IQimoResultListener listener);

    void skipBeginingEnding_V2(boolean bEnable, IQimoResultListener listener);

    /**
     * 安装apk
     */
    void uploadApkToYunos(String deviceUUID, String apkPath, IQimoResultListener listener);

    void cancelUploadApkToYunos(String deviceUUID, String apkPath, IQimoResultListener listener);

    float getYunosApkUploadPercent();

    boolean isYunosDevice(String deviceUUID);

    List<QimoDevicesDesc> getDeviceListByCategory(int category);

    void closeQimoDebug();

    void pushVideoList(List<QimoVideoListItem> list, IQimoResultListener listener);

    void rename_V2(String new_name, IQimoResultListener listener);

    void getPosition_V2(IQimoResultListener listener);

    boolean push_V2(Qimo qimo, IQimoResultListener listener);

    boolean pushLocalVideo(Qimo qimo, String type, String path,
                           String drm, int definition, IQimoResultListener listener);

    void setSkipHeadTailEnable(boolean enable);

    void setVolume(int value, IQimoResultListener listener);

    void clearCmd4Player();

    void setPushSource(String source);

    int getCastProtocol();

    boolean deleteLelinkCloudDevices(List<String> deviceId);

    /**
     * final on an interface parameter has no effect on implementations, which may declare it
     * either way.
     */
    void syncSeeking(final int position);

    void seekAccurate_V2(int value, IQimoResultListener listener);

    /**
     * 打开弹幕功能
     *
     * @param open     true 打开弹幕，false 关闭弹幕
     * @param listener notify the new status
     */
    boolean setDanmaku(boolean open, IQimoResultListener listener);

    void startQimoDebug();
}
