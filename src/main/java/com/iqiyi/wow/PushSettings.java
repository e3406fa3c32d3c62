/*
 * Stores and reads the push state through PushPreferences, one key per value. The save methods
 * write the app's identifiers, platform, business and notification switch, and the readers supply
 * defaults for keys never written. Push channels are kept as a single comma-joined string:
 * savePushTypes writes it and getPushTypes parses it back, so both must keep the same separator
 * and value form.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.pushservice.PushType;

import java.util.ArrayList;
import java.util.List;

/**
 * The push state kept in PushPreferences: the app's push parameters, the user's notification
 * switch and the push channels set by the server (their values, comma separated).
 */
public class PushSettings {
    /**
     * The key strings are the stored names, so renaming one makes values saved under the old name
     * unreadable.
     */
    static final String KEY_UNIQUE_DEVICE_ID = "key_unique_device_id";
    static final String KEY_DEVICE_ID = "key_device_id";
    static final String KEY_APP_ID = "key_app_id";
    static final String KEY_APP_VERSION = "key_app_version";
    static final String KEY_PLATFORM = "key_platform";
    static final String KEY_BUSINESS = "key_business";
    static final String KEY_NOTIFICATION_ENABLED = "key_notification_enabled";
    static final String KEY_NETWORK_ENABLED = "key_network_enabled";
    static final String KEY_IQIYI_TOKEN = "key_iqiyi_token";
    static final String KEY_PUSH_TYPES = "key_push_types";

    public static void saveUniqueDeviceId(Context context, String id) {
        PushPreferences.putString(context, KEY_UNIQUE_DEVICE_ID, id);
    }

    public static void saveDeviceId(Context context, String id) {
        PushPreferences.putString(context, KEY_DEVICE_ID, id);
    }

    public static void saveAppId(Context context, String id) {
        PushPreferences.putString(context, KEY_APP_ID, id);
    }

    public static void saveAppVersion(Context context, String version) {
        PushPreferences.putString(context, KEY_APP_VERSION, version);
    }

    public static void savePlatform(Context context, int platform) {
        PushPreferences.putInt(context, KEY_PLATFORM, platform);
    }

    public static void saveBusiness(Context context, String business) {
        PushPreferences.putString(context, KEY_BUSINESS, business);
    }

    public static void saveNotificationEnabled(Context context, boolean enabled) {
        PushPreferences.putBoolean(context, KEY_NOTIFICATION_ENABLED, enabled);
    }

    public static boolean isNetworkEnabled(Context context) {
        // Defaults to true, so the network counts as enabled until a false is saved under this
        // key.
        return PushPreferences.getBoolean(context, KEY_NETWORK_ENABLED, true);
    }

    public static String getIqiyiToken(Context context) {
        // Returns the empty string, not null, when no token is stored.
        return PushPreferences.getString(context, KEY_IQIYI_TOKEN, "");
    }

    public static void savePushTypes(Context context, List<PushType> types) {
        StringBuilder values = new StringBuilder();
        // A null list writes the empty string, the same as an empty list, and getPushTypes reads
        // that back as no channels.
        if (types != null) {
            for (PushType type : types) {
                // A comma goes before every value but the first, so types with values 2 and 5 give
                // "2,5".
                if (values.length() > 0) {
                    values.append(',');
                }
                values.append(type.value());
            }
        }
        PushPreferences.putString(context, KEY_PUSH_TYPES, values.toString());
    }

    /**
     * The channels last saved; values that name no channel are skipped.
     */
    public static List<PushType> getPushTypes(Context context) {
        List<PushType> types = new ArrayList<>();
        String values = PushPreferences.getString(context, KEY_PUSH_TYPES, "");
        if (TextUtils.isEmpty(values)) {
            return types;
        }
        // Each piece is trimmed and compared with the string form of every channel's value, so "2,
        // 5" still matches, and a repeated piece adds the channel again.
        for (String value : values.split(",")) {
            for (PushType type : PushType.values()) {
                if (String.valueOf(type.value()).equals(value.trim())) {
                    types.add(type);
                }
            }
        }
        return types;
    }
}
