/*
 * Static helpers for the video player screen. They finish or leave the player activity with an
 * exit animation, switch and query screen orientation, and measure the status and navigation bars.
 * They also cover URL encoding, volume and headset state, the hardware-decoding preference,
 * bitrate lookups, storage space, the user id and custom toasts. Most methods read app-wide state
 * through QyContext.getAppContext(), stored preferences or other singletons; the two volume fields
 * are the only state held here. checkIfShowMainActivity sends a back action to one of the finish
 * helpers, and changeScreen checks isLandscape and isReverseLandscape before it requests an
 * orientation.
 */
package org.teldetix.video.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.qyplayercardview.R;
import com.iqiyi.qyplayercardview.portraitv3.state.OrientationState;
import com.iqiyi.video.page.PlayerPageController;
import com.iqiyi.video.qyplayersdk.config.P2PConfig;
import com.velreren.baselib.net.NetWorkTypeUtils;
import com.velreren.baselib.net.NetworkStatus;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import org.teldetix.video.constants.PlayerStyle;
import org.teldetix.video.constants.organizerLongClickHandler;
import org.teldetix.video.data.model.PlayData;
import org.teldetix.video.data.model.PlayDataCenter;
import org.teldetix.video.mode.VideoInfoHolder;
import org.teldetix.video.player.PlayerStatus;
import org.velreren.android.corejar.common.RateConstants;
import org.velreren.android.corejar.debug.DebugLogger;
import org.velreren.android.corejar.utils.AspectClosure;
import org.velreren.android.coreplayer.config.CorePlayerSwitches;
import org.velreren.android.coreplayer.utils.BackPopupHelper;
import org.velreren.android.coreplayer.utils.PassportHelper;
import org.velreren.android.coreplayer.utils.PlayerFcHelper;
import org.velreren.basecard.common.utils.NetworkHelper;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.storage.StorageItem;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.LoadingDialogHelper;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.context.QyContext;
import org.velreren.context.back.BackPopupManager;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleManager;

public class PlayTools {

    /**
     * Last volume level written by changeCurrentVolume, after clamping to the range 0 to max; it
     * stays -1 until one of those overloads runs.
     */
    static int mCurrentVolume = -1;

    /**
     * Lazily filled cache of the maximum volume, where -1 means not loaded yet; only getmMaxVolume
     * reads it, while changeCurrentVolume asks AspectClosure directly each time.
     */
    static int mMaxVolume = -1;

    public PlayTools() {
    }

    /**
     * overridePendingTransition is called right after finish so the slide-out animation applies to
     * this closing activity; an IllegalStateException is printed instead of crashing the back
     * action.
     */
    public static void backAndfinish(Activity context) {
        try {
            context.finish();
            context.overridePendingTransition(
                    R.anim.no_change,
                    R.anim.out_from_right);
        } catch (IllegalStateException e) {

            e.printStackTrace();
        }
    }

    /**
     * 启动目标 Activity 后退出当前 Activity
     *
     * @param context
     */
    public static void backAndfinishAndJump(Activity context, Intent a) {
        // A missing target activity is only logged, and the current activity is still finished
        // below, so the user leaves the player even when the jump fails.
        try {
            context.startActivity(a);
        } catch (ActivityNotFoundException e) {
            DebugLogger.log("qiyippsplay", "退出时启动 另外 activity 失败 ");
        }
        context.finish();
        context.overridePendingTransition(
                R.anim.no_change,
                R.anim.out_from_right);
    }

    /**
     * Shows a loading dialog, then after 500 ms runs the jump-and-finish and dismisses the dialog.
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, normally the main thread.
     */
    public static void backAndfinishAndJumpHasDialog(final Activity context, final Intent a) {
        LoadingDialogHelper.show(context,
                QyContext.getAppContext().getString(R.string.str_loading_data), null);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backAndfinishAndJump(context, a);
                LoadingDialogHelper.dismiss();
            }
        }, 500);
    }

    /**
     * A null or already-finishing activity is left alone; a standalone player page is finished
     * through PlayerPageController, and any other activity directly. Every path returns false, so
     * the result says nothing about whether a finish happened.
     */
    public static boolean finishPlayActivity(Activity activity) {
        DebugLogger.logDebug("qiyippsplay", "生命周期", "finish Activity : ", activity);
        if (activity != null && !activity.isFinishing()) {
            if (PlayerPageController.isStandalonePage()) {
                PlayerPageController.finishActivity(activity);
            } else {
                try {
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Inputs that isEmpty rejects, including the literal text "null", become ""; otherwise the
     * single-argument URLEncoder.encode is used with the platform default charset, so "a b"
     * becomes "a+b".
     */
    public static String encoding(String s) {
        if (isEmpty(s)) {
            return "";
        } else {
            String s1 = null;
            s1 = URLEncoder.encode(s);
            return s1;
        }
    }

    /**
     * Mirror of encoding: "a+b" becomes "a b". The single-argument URLDecoder.decode throws
     * IllegalArgumentException on a malformed percent sequence, and nothing here catches it.
     */
    public static String decoding(String s) {
        if (isEmpty(s)) {
            return "";
        } else {
            String s1 = null;
            s1 = URLDecoder.decode(s);
            return s1;
        }
    }

    /**
     * Looks up the framework's internal status_bar_height dimen id by reflection, then turns it
     * into pixels through the caller's resources. Any failure is printed and 0 is returned, so
     * callers must treat 0 as unknown.
     */
    @SuppressWarnings("deprecation")
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            final Field field = c.getField("status_bar_height");
            // The static field holds an int resource id; going through toString and parseInt turns
            // the boxed value into a plain int.
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return result;
    }

    public static boolean isEmpty(String s) {
        // Treats null, "" and any case form of "null" ("NULL", "Null") as empty. The length check
        // comes before the case-insensitive compare, so "nulls" is not empty, and a blank " " is
        // not empty either.
        return (s == null) || ("".equals(s)) || ("null".equals(s)) || (s.length() <= 4 && s.equalsIgnoreCase("null"));
    }

    public static boolean isMainThread() {
        // True only when called on the UI thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    // dp 转 px
    public static int dpTopx(int dp) {
        DisplayMetrics displayMetrics = QyContext.getAppContext().getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds half up for positive values: 75 dp at density 2.75
        // gives 206.25 + 0.5, which truncates to 206 px.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    // px 转 dp
    public static int pxTodp(int px) {
        DisplayMetrics displayMetrics = QyContext.getAppContext().getResources().getDisplayMetrics();
        // Inverse rounding: 206 px at density 2.75 gives about 74.9 + 0.5, which truncates to 75
        // dp.
        return (int) (px / displayMetrics.density + 0.5f);
    }

    /**
     * 特定机型上判断当前方向是否已与目标方向一致
     */
    public static boolean checkModel(boolean isLandscape, Activity activity) {
        // Returns true only on API levels above 26 and on two specific device models, matched as
        // substrings of the device name, and only when the current configuration already matches
        // the requested landscape or portrait target. All other devices get false.
        boolean checkModel = false;
        if (Build.VERSION.SDK_INT <= 26) {
            return checkModel;
        }
        if (TextUtils.isEmpty(DeviceUtil.getDeviceName())) {
            return checkModel;
        }
        if (DeviceUtil.getDeviceName().indexOf("Nexus 6P") != -1 ||
                DeviceUtil.getDeviceName().indexOf("EML-AL00") != -1) {
            if (isLandscape && isLandscape(activity)) {
                checkModel = true;
            } else if (!isLandscape && !isLandscape(activity)) {
                checkModel = true;
            }
        }

        return checkModel;
    }

    /**
     * 检查网络是否可用
     */
    public static boolean checkNetWork() {
        // Any status other than OFF counts as available, mobile data included.
        return NetWorkTypeUtils.getNetworkStatus(QyContext
                .getAppContext()) != NetworkStatus.OFF;
    }


    /**
     * 检查是否横屏
     *
     * @param activity 根据Configuration来判断 如果 activity为null 则由context判断
     * @return 是否横屏
     */
    public static boolean isLandscape(Activity activity) {
        boolean isLandscape = false;
        // A null activity falls back to the application context's configuration.
        Context context = activity != null ? activity : QyContext
                .getAppContext();
        if (context != null && context.getResources() != null
                && Configuration.ORIENTATION_LANDSCAPE == context
                .getResources().getConfiguration().orientation) {
            isLandscape = true;
        }

        return isLandscape;
    }

    /**
     * 判断是否是平板
     *
     * @param context 上下文
     * @return true:平板, false:手机
     */
    private static boolean isTablet(Context context) {
        // Both the LARGE and XLARGE screen-size buckets count as a tablet, because the masked size
        // value is compared with >=.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 返回当前导航栏的高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {
        // Returns 0 when there is no navigation bar or the dimen is missing. In portrait both
        // device kinds read navigation_bar_height. In landscape, tablets read
        // navigation_bar_height_landscape and phones read navigation_bar_width, so on a landscape
        // phone the result is a width.
        int result = 0;
        if (hasNavigationBar(context)) {
            Resources resources = context.getResources();
            int orientation = resources.getConfiguration().orientation;
            //获取NavigationBar的高度
            int resourceId;
            if (isTablet(context)) {
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
            } else {
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
            }
            // getIdentifier returns 0 for an unknown name, which leaves the result at 0.
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * 检测当前是否有导航栏
     *
     * @param context
     * @return
     */
    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // When the framework exposes config_showNavigationBar, that value decides; otherwise the
        // hardware-key fallback below is used.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = resources.getBoolean(id);
            // check override flag
            String sNavBarOverride = "";
            if (Build.VERSION.SDK_INT >= 16) {
                try {
                    // Reads the qemu.hw.mainkeys system property through the hidden
                    // SystemProperties class. Any Throwable is swallowed, so the override string
                    // stays empty and the framework value is kept.
                    Class c = Class.forName("android.os.SystemProperties");
                    Method m = c.getDeclaredMethod("get", String.class);
                    m.setAccessible(true);
                    sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
                } catch (Throwable e) {
                }
            }
            // "1" forces no navigation bar and "0" forces one; any other value keeps the framework
            // setting.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            DebugLogger.log("navigationbar", "hasnavigationbar = ", hasNav, " ;sNavBarOverride = ", sNavBarOverride);
            return hasNav;
        } else {
            //通过判断设备是否有返回键、菜单键(不是虚拟键,是手机屏幕外的按键)来确定是否有navigation bar
            //有按键则认为没有navigation bar
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
            DebugLogger.log("navigationbar", "hasMenuKey = ", hasMenuKey, " ;hasHomeKey = ", hasHomeKey, " ;hasBackKey  = ", hasBackKey);
            return !hasMenuKey && !hasBackKey;
        }
    }

    /**
     * changeScreen 改变屏幕方向 注意 传入的 orientation 为 目标 orientation
     *
     * @param activity
     * @param isLandscapeTarget if target is landscape
     */
    public static void changeScreen(Activity activity, boolean isLandscapeTarget) {
        // Uses normal, not reversed, landscape when landscape is the target.
        changeScreen(activity, isLandscapeTarget, false);
    }

    /**
     * changeScreen 改变屏幕方向 注意 传入的 orientation 为 目标 orientation
     *
     * @param activity
     * @param isLandscapeTarget if target is landscape
     */
    public static void changeScreen(Activity activity, boolean isLandscapeTarget, boolean reverse) {
        if (activity == null) {
            return;
        }
        // Returns early when the current orientation already matches. The reverse check reads the
        // requested orientation, not the sensed one: for example, an activity that requested
        // REVERSE_LANDSCAPE and is called with a landscape target and reverse false does not
        // match, so LANDSCAPE is requested.
        if (isLandscape(activity) == isLandscapeTarget && isReverseLandscape(activity) == reverse) {
            DebugLogger.logInfo("zs1113", "current orientation is equal the target orientation");
            return;
        }
        if (isLandscapeTarget) {
            // reverse only matters for a landscape target; a portrait target always requests plain
            // PORTRAIT.
            int requestedInto = (reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            try {
                activity.setRequestedOrientation(requestedInto);
            } catch (Exception e) {
                // Any exception from the landscape request is swallowed, and its stack trace is
                // printed only in debug builds.
                if (DebugLogger.isDebugEnabled()) {
                    e.printStackTrace();
                }
            }
        } else {
            DebugLogger.logInfo("qiyippsplay", "changeScreen :", isLandscapeTarget);
            try {
                // Only IllegalStateException is caught on the portrait path; other exceptions
                // propagate.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (IllegalStateException e) {
                DebugLogger.logError("PlayTools", "activity.setRequestedOrientation get a IllegalStateException");
            }
        }
        // Runs even after a caught failure above. It passes a portrait flag (the negated target)
        // and the activity's hash code as the key.
        OrientationState.onOrientationChanged(!isLandscapeTarget, activity.hashCode());
    }

    private static boolean isReverseLandscape(Activity activity) {
        // Reads the requested orientation rather than the physical one, and returns false for a
        // null activity.
        return activity != null && (ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE == (activity.getRequestedOrientation()));
    }

    /**
     * True when the player page is active or the top activity of the front task has exactly the
     * PlayerActivity class name, and the configuration is landscape. Any exception, such as an
     * empty task list, gives false.
     */
    public static boolean isPlayLandscape(Context activity) {
        boolean isPlayLandScape = false;
        try {
            List<ActivityManager.RunningTaskInfo> forgroundActivity;

            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);

            forgroundActivity = activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo currentActivity;
            currentActivity = forgroundActivity.get(0);

            if ((PlayerPageController.isPlayerPageActive() || "org.teldetix.video.activity.PlayerActivity"
                    .equals(currentActivity.topActivity.getClassName()))
                    && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isPlayLandScape = true;
            }
        } catch (Exception e) {
        }
        return isPlayLandScape;
    }

    public static String getFc(String origin, int playerId) {
        // Starts from origin, replaces it with the current play data's fc when the source type is
        // 19, and finally replaces it with the fixed value whenever PlayerFcHelper requests one,
        // so the fixed value wins over both.
        PlayData baseVideoBean = PlayDataCenter.getInstance(playerId).getCurrentData();
        String result = origin;
        if (baseVideoBean != null &&
                baseVideoBean.getSourceInfo() != null &&
                baseVideoBean.getSourceInfo().type == 19) {
            result = baseVideoBean.getFc();
        }
        if (PlayerFcHelper.shouldUseFixedFc(playerId)) {
            result = "b25d695dd8b39f65";
        }
        return result;
    }

    /**
     * 将 QY_19_RATE 转换为真实码率
     */
    public static int getRealRate(int QY_19_RATE) {
        // Unlisted codes give 0. Traced: 4 gives 50, 0x80 (128) gives 25, 0x200 (512) gives 384,
        // and 0x20A (522) gives 512.
        int rate = 0;
        switch (QY_19_RATE) {
            case 4:
                rate = 50;
                break;
            case 8:
                rate = 75;
                break;
            case 16:
                rate = 192;
                break;
            case 0x0200:
                rate = 384;
                break;
            case 0x80:
                rate = 25;
                break;
            case 0x20A:
                rate = 512;
                break;
            default:
                break;
        }
        return rate;
    }

    public static boolean checkIfShowMainActivity(Activity activity, int type, Intent intent, int rate) {
        // Returns false for a null activity and on the jump-on-back path, returns the controller's
        // result for a standalone page, and returns true when one of the plain finish helpers ran.
        if (activity == null) {
            return false;
        }
        if (PlayerPageController.isStandalonePage() && PlayerPageController.isPlayerPageActive()) {
            // This nested if has no braces, and the inner condition groups as (!launchedInternally
            // && type == 0) || type == 3. So when the popup info says it should show, type 3 shows
            // the popup whatever the launch origin. The finish on the next step runs either way.
            if (BackPopupManager.getInstance().getBackPopupInfo().shouldShow())
                if (!PlayerPageController.isLaunchedInternally(activity) && type == 0 || type == 3) {
                    BackPopupHelper.show();
                }
            return PlayerPageController.finishActivity(activity);
        }

        // Types 1 and 2 both finish and start the intent; type 2 adds the 500 ms loading dialog
        // first.
        if (type == 1) {
            backAndfinishAndJump(activity, intent);
        } else if (type == 2) {
            backAndfinishAndJumpHasDialog(activity, intent);
        } else if (PlayerPageController.shouldJumpOnBack() && !PlayerStatus.getInstance(rate).isOffline()
                && !(PlayerStatus.getInstance(rate).getClientType() == organizerLongClickHandler.CLIENT_IN_DOWNLOAD_UI)) {
            // The flag is cleared before jumping so the jump happens only once. The branch is
            // skipped when the status for this id is offline or its client type is the download
            // UI.
            PlayerPageController.setShouldJumpOnBack(false);
            backAndfinishAndJump(activity, intent);
            return false;

        } else {
            // Every other case is a plain finish with the exit animation.
            PlayTools.backAndfinish(activity);
        }

        return true;
    }

    public static boolean isContainSameAlbum(VideoInfoHolder first, VideoInfoHolder second, int playerId) {
        // In SIMPLE style only the video ids are compared, and a null first id gives false.
        // Otherwise the album ids must be equal; the tvIds are then compared only when the first
        // episode info, its tvId and the second playing video are all present, and if any of them
        // is missing, matching albums are enough.
        boolean isSame = false;
        if (first != null && second != null) {
            if (PlayerStatus.getInstance(playerId).getPlayerStyle() == PlayerStyle.SIMPLE) {
                if (first.getVideoId() != null && first.getVideoId().equals(second.getVideoId())) {
                    return true;
                }
            } else if (first.getAlbumInfo() != null && second.getAlbumInfo() != null
                    && first.getAlbumInfo().albumId != null
                    && first.getAlbumInfo().albumId.equals(second.getAlbumInfo().albumId)
                    && (second.getPlayingVideo() == null || first.getEpisodeInfo() == null || first.getEpisodeInfo().tvId == null
                    || first.getEpisodeInfo().tvId.equals(second.getPlayingVideo().tvId))) {
                isSame = true;
            }
        }
        return isSame;
    }

    /**
     * 获取码率对应的图片资源
     */
    public static int getRateResId(int rate) {
        return RateIconHelper.getRateResId(rate);
    }

    /**
     * Inflates the player toast layout, anchors it bottom-centre 75 dp up and shows it with
     * LENGTH_LONG. A CountDownTimer whose interval and total are both du then cancels it after du
     * milliseconds, so du can only end the toast early. The timer needs a Looper thread, and the
     * returned toast lets callers cancel it sooner.
     */
    public static Toast showToast(Context context, String msg, int du) {
        Toast toast = ToastUtils.newToast(context);
        final Toast shownToast = toast;
        android.view.LayoutInflater mInflater;
        mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(org.velreren.widget.R.layout.toast_player_default, null);
        TextView tv = (TextView) view.findViewById(org.velreren.widget.R.id.message);
        tv.setText(msg);
        shownToast.setView(view);
        shownToast.setDuration(Toast.LENGTH_LONG);
        shownToast.setGravity(Gravity.CENTER | Gravity.BOTTOM, 0,
                dpTopx(75));
        shownToast.show();
        // 到时后主动取消 Toast
        CountDownTimer timer = new CountDownTimer(du, du) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (shownToast != null)
                    shownToast.cancel();
            }
        };
        timer.start();
        return shownToast;
    }

    /**
     * Same flow, but with the caller's gravity and pixel offsets instead of the fixed
     * bottom-centre placement.
     */
    public static Toast showToast(Context context, String msg, int du, int gravity, int xOffset, int yOffset) {
        Toast toast = ToastUtils.newToast(context);
        final Toast shownToast = toast;
        android.view.LayoutInflater mInflater;
        mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(org.velreren.widget.R.layout.toast_player_default, null);
        TextView tv = (TextView) view.findViewById(org.velreren.widget.R.id.message);
        tv.setText(msg);
        shownToast.setView(view);
        shownToast.setDuration(Toast.LENGTH_LONG);
        shownToast.setGravity(gravity, xOffset, yOffset);
        shownToast.show();
        // 到时后主动取消 Toast
        CountDownTimer timer = new CountDownTimer(du, du) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (shownToast != null)
                    shownToast.cancel();
            }
        };
        timer.start();
        return shownToast;
    }

    public static boolean isHardwareDedoceSwitchValid() {
        // The switch counts as valid only while the hardware-decode lock is off.
        return !CorePlayerSwitches.getInstance().isHardwareDecodeLocked();
    }

    public static boolean getHardwareDedoceSwitch() {
        // Returns false when the feature switch is disabled. Otherwise only a stored 0 means off:
        // the unset default -1 and a stored 1 both mean on.
        boolean switchValid = CorePlayerSwitches.getInstance().isHardwareDecodeSwitchEnabled();
        if (switchValid) {
            int ret = SharedPreferencesFactory.get(QyContext.getAppContext(), "USER_DECODE_TYPE", -1);
            return ret != 0;
        } else {
            return false;
        }
    }

    public static void setHardwareDedoceSwitch(boolean open) {
        // The write is dropped while the feature switch is disabled, so the earlier stored choice
        // survives until the switch is enabled again.
        boolean switchValid = CorePlayerSwitches.getInstance().isHardwareDecodeSwitchEnabled();
        if (switchValid) {
            SharedPreferencesFactory.set(QyContext.getAppContext(), "USER_DECODE_TYPE", open ? 1 : 0);
        }
    }

    public static boolean isDownloadUI(int inAlbumActionId, int roleId) {

        // Action 12 matches for any role; action 70 matches only with role 1, so (70, 2) gives
        // false.
        return inAlbumActionId == 12 || (inAlbumActionId == 70 && roleId == 1);
    }

    @SuppressLint("MissingPermission")
    public static boolean isWiredHeadsetOn() {
        boolean isHeadsetUp = false;
        AudioManager audioManager = (AudioManager) QyContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        boolean isWiredHeadsetUp = false;
        if (audioManager != null) {
            isWiredHeadsetUp = audioManager.isWiredHeadsetOn();
        }
        if (isWiredHeadsetUp) {
            isHeadsetUp = true;
        } else {
            BluetoothAdapter mAdapter = null;
            if (Build.VERSION.SDK_INT <= 17) {
                mAdapter = BluetoothAdapter.getDefaultAdapter();
            } else {
                BluetoothManager bluetoothManager = (BluetoothManager) QyContext.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
                mAdapter = bluetoothManager.getAdapter();
            }
            if (mAdapter != null && BluetoothAdapter.STATE_CONNECTED == mAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
                isHeadsetUp = true;
            }
        }
        return isHeadsetUp;
    }

    public static int getmMaxVolume(Context context) {
        // Loaded once: a non-negative result is cached for the process, and a negative one is
        // fetched again on the next call.
        if (mMaxVolume < 0) {
            mMaxVolume = AspectClosure.getMaxVolume(context);
        }
        return mMaxVolume;
    }

    public static int getCurrentVolume() {
        // Not cached; the system is queried on every call.
        return AspectClosure.getCurrentVolume(QyContext.getAppContext());
    }

    public static void changeCurrentVolume(int percent) {
        // The value is treated as an absolute volume level and clamped to the range 0 to max: with
        // a max of 15, an input of 20 becomes 15 and -3 becomes 0.
        mCurrentVolume = (percent <= 0) ? 0 : percent;
        Context context = QyContext.getAppContext();
        if (mCurrentVolume > AspectClosure.getMaxVolume(context)) {
            mCurrentVolume = AspectClosure.getMaxVolume(context);
        }
        AspectClosure.setVolume(context, mCurrentVolume);
    }

    public static void changeCurrentVolume(int percent, boolean showUI) {
        // Same clamping as the single-argument overload, then showUI is passed through to the
        // setter.
        mCurrentVolume = (percent <= 0) ? 0 : percent;
        Context context = QyContext.getAppContext();
        if (mCurrentVolume > AspectClosure.getMaxVolume(context)) {
            mCurrentVolume = AspectClosure.getMaxVolume(context);
        }
        AspectClosure.setVolume(context, mCurrentVolume, showUI);
    }

    /**
     * 是否可以加载 Lottie 动画，个别机型返回false
     */
    public static boolean canLoadLottie() {
        // Returns false only for one device model, matched exactly against Build.MODEL.
        boolean can = true;
        if (TextUtils.equals("Coolpad 8675-A", Build.MODEL)) {
            can = false;
        }
        return can;
    }

    /**
     * 判断结果是手机上否支持的陀螺仪器
     */
    public static boolean isSupportGyro() {
        // A missing SensorManager is treated the same as a missing gyroscope.
        SensorManager sensorManager = (SensorManager) QyContext.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取上一次保存的码率
     */
    public static int getLastBitStream() {
        // Reads the mobile-rate preference only on a mobile network with P2P disabled; otherwise
        // it reads the Wi-Fi key. Either key defaults to 4, and the stored value is then mapped
        // through CONSTRUCTIONCORE_TO_BIGCORE, with 1 returned when no mapping exists.
        boolean isP2P = P2PConfig.isP2PEnabled();
        Context context = QyContext.getAppContext();
        int lastBitStream;
        boolean isMobileNetwork = NetworkHelper.isMobileNetwork(NetWorkTypeUtils.getNetworkStatus(QyContext
                .getAppContext()));
        if (isMobileNetwork && !isP2P) {
            lastBitStream = SharedPreferencesFactory.get(context,
                    "USER_CURRENT_RATE_TYPE", 4);
        } else {
            lastBitStream = SharedPreferencesFactory.get(context,
                    "USER_WIFI_CURRENT_RATE_TYPE", 4);
        }
        Integer rate = RateConstants.CONSTRUCTIONCORE_TO_BIGCORE.get(lastBitStream);
        return rate == null ? 1 : rate;
    }

    public static String getSdCardAvailSize() {
        // Finds the storage item that holds the saved offline download directory and formats its
        // free bytes; the result stays "" when no item matches that path.
        String availSize = "";
        Context context = QyContext.getAppContext();
        String offlineDownloadDir = SharedPreferencesFactory.get(context, "offlineDownloadDir", "");
        StorageItem item = StorageCheckor.getStorageItemByPath(offlineDownloadDir);
        if (item != null) {
            availSize = StringUtils.byte2XB(item.getAvailSize());
        }
        return availSize;
    }

    public static long getSdcardAvailByteSize() {
        // Byte-count form of getSdCardAvailSize, returning 0 when no storage item matches the
        // saved path.
        long availSize = 0;
        Context context = QyContext.getAppContext();
        String offlineDownloadDir = SharedPreferencesFactory.get(context, "offlineDownloadDir", "");
        StorageItem item = StorageCheckor.getStorageItemByPath(offlineDownloadDir);
        if (item != null) {
            availSize = item.getAvailSize();
        }
        return availSize;
    }

    /**
     * 获取用户的UID 如果没有登录则返回-1
     *
     * @return 用户ID 或 -1
     */
    public static long getUserId() {
        // Stays -1 when no user or login response exists, or when the stored id does not parse as
        // a long.
        long userId = -1;

        UserInfo userInfo = PassportHelper.getUserInfo();
        if (userInfo != null && userInfo.getLoginResponse() != null) {
            userId = StringUtils.toLong(userInfo.getLoginResponse().getUserId(), -1);
        }
        return userId;
    }

    /**
     * 获取设备指纹
     */
    public static String getdfp(Context context) {
        // Builds a request bean with the code 101 and the caller's context, then returns whatever
        // the fingerprint module produces, cast to String.
        FingerPrintExBean fingerPrintExBean = new FingerPrintExBean(101);
        fingerPrintExBean.context = context;
        return (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(fingerPrintExBean);
    }

    /**
     * 显示简单的View
     */
    public static void loadSimpleView(QiyiDraweeView contentView, String url) {
        // Paths starting with "/" are loaded as file URIs; anything else, including null or empty
        // input, goes to the string overload unchanged.
        if (!StringUtils.isEmpty(url) && url.startsWith("/")) {
            contentView.setImageURI(Uri.fromFile(new File(url)));
        } else {
            contentView.setImageURI(url);
        }
    }

}
