/*
 * Chooses and starts the phone maker's push channel. startPush stops early if AppPushManager has
 * no context or the user turned push off. Otherwise it takes the channel code from RomUtils, sets
 * the matching PushType's credentials from AppPushManager's config, stores the code under
 * PHONE_PUSH_SWITCH, adds the type to the shared push type collection and passes that collection
 * to KPush before starting it. The static helpers translate between the server's channel codes (2
 * to 5) and the local ones.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.iqiyi.pushservice.PushType;

public class PushCore {

    private static volatile PushCore instance = null;
    private static String pushType;
    private Handler handler = null;
    private Runnable runnable = null;


    private PushCore() {
    }

    /**
     * 1 becomes 1000 and 13 becomes 1023; any other code is returned unchanged, for example 7
     * gives 7.
     */
    public static int toPushCode(int code) {
        if (code != 1) {
            return code != 13 ? code : 1023;
        }
        return 1000;
    }

    /**
     * The push service's app key of the app id: its decimal form.
     */
    public static String getAppKey(int appId) {
        return String.valueOf(appId);
    }

    /**
     * Only stops KPush; the static pushType and the push type collection are left as they are.
     */
    public void stop() {
        KPush.INSTANCE.stopWork();
    }

    /**
     * Double-checked locking: volatile on instance makes a fully built object visible to other
     * threads once it is published.
     */
    public static PushCore getInstance() {
        if (instance == null) {
            synchronized (PushCore.class) {
                if (instance == null) {
                    instance = new PushCore();
                }
            }
        }
        return instance;
    }

    /**
     * 获取相应的推送通道
     */
    public static String mapPushType(String pushType) {
        // The string literal is the receiver of equals, so null or an unknown code gives ""
        // instead of throwing.
        String result = "";
        if ("3".equals(pushType)) {
            result = "5";
        } else if ("2".equals(pushType)) {
            result = "4";
        } else if ("4".equals(pushType)) {
            result = "6";
        } else if ("5".equals(pushType)) {
            result = "8";
        }
        return result;
    }

    public static Context getAppContext(){
        return AppPushManager.getContext();
    }

    /**
     * 获取不同手机推送userId 的 key
     *      华为, 键值： huaweiPushUserID
     *      小米, 键值： xiaoMiPushUserID
     *      OPPO, 键值： oppoPushUserID
     *      VIVO, 键值： vivoPushUserID
     */
    public static String getUserIdKey(String pushType) {
        // The server codes match mapPushType's inputs; null or an unknown code gives "".
        String result = "";
        if ("3".equals(pushType)) {
            result = "huaweiPushUserID";
        } else if ("2".equals(pushType)) {
            result = "xiaoMiPushUserID";
        } else if ("4".equals(pushType)) {
            result = "oppoPushUserID";
        } else if ("5".equals(pushType)) {
            result = "vivoPushUserID";
        }
        return result;
    }

    /**
     * 根据不同通道返回 自定义的通道标识
     */
    public static String toServerCode(String pushType) {
        // Compares against the string form of each PushType value. Anything unmatched, including
        // the Xiaomi value and null, gives "2".
        if (String.valueOf(PushType.HW_PUSH.value()).equals(pushType)) {
            return "3";
        }
        if (String.valueOf(PushType.OP_PUSH.value()).equals(pushType)) {
            return "4";
        }
        if (String.valueOf(PushType.VIVO_PUSH.value()).equals(pushType)) {
            return "5";
        }
        return "2";
    }

    public void startPush() {

        // 如果没有初始化, 直接返回
        if (AppPushManager.getContext() == null) {
            return;
        }

        // 如果设置了关闭推送消息, 直接返回
        final String msgPlay = PushPreferences.getString(AppPushManager.getContext(),
                "KEY_SETTING_PUSH_MSG_OFF", "-1");
        PushLogger.debug("PushTaskManager", "msg_off " + msgPlay);
        // Only the exact string "-1", the default when nothing was stored, lets push start; any
        // other stored value counts as off.
        if (!String.valueOf(-1).equals(msgPlay)) {
            return;
        }

        // Static, so each call overwrites the code from the previous call.
        pushType = RomUtils.getPushTypeCode(getAppContext());
        Log.d("PushTaskManager", "push type = " + pushType + " deviceid = " + AppPushManager.getConfig().getDeviceId());

        // 华为:
        if ("5".equals(pushType)) {
            Log.d("PushTaskManager", "start huwei push");
            PushPreferences.putString(getAppContext(), "PHONE_PUSH_SWITCH", "5");
            AppPushManager.getPushTypes().add(PushType.HW_PUSH);
            // OPPO:
        } else if ("6".equals(pushType)) {
            Log.d("PushTaskManager", "start oppo push");
            PushType.OP_PUSH.setKey(AppPushManager.getConfig().getOppoKey());
            PushType.OP_PUSH.setSecret(AppPushManager.getConfig().getOppoSecret());
            PushPreferences.putString(getAppContext(), "PHONE_PUSH_SWITCH", "6");
            AppPushManager.getPushTypes().add(PushType.OP_PUSH);
            // 小米：pushType = 4
        } else {
            Log.d("PushTaskManager", "start xiaomi push");
            PushType.MI_PUSH.setId(AppPushManager.getConfig().getXiaomiId());
            PushType.MI_PUSH.setKey(AppPushManager.getConfig().getXiaomiKey());
            PushPreferences.putString(getAppContext(), "PHONE_PUSH_SWITCH", "4");
            AppPushManager.getPushTypes().add(PushType.MI_PUSH);
        }

        // The push types must be set before startWork so that KPush starts with them.
        KPush.INSTANCE.setPushType(AppPushManager.getPushTypes());
        KPush.INSTANCE.startWork(getAppContext());
    }


}
