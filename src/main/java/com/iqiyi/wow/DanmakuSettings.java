/*
 * Holds the danmaku on/off state. A local flag is kept in private shared preferences and is on by
 * default, and a remote config is fetched over an event bus. Queries on the remote part start a
 * fetch while the config is null, and they answer false until a successful reply arrives. The
 * loading flag stops a second fetch while one is pending.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.SharedPreferences;

import com.iqiyi.App;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.BulletConfigData;

public class DanmakuSettings {

    private static SharedPreferences prefs;
    private static BulletConfigData.BulletConfigBean.BulletConfig config;
    private static boolean loading;

    public static void setLocalOpen(boolean open) {
        SharedPreferences.Editor edit = getEditor();
        edit.putBoolean("is_danmu_local_open", open);
        edit.apply();
    }

    public static boolean isLocalOpen() {
        return getPrefs().getBoolean("is_danmu_local_open", true);
    }

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = App.get().getSharedPreferences("danmu_setting", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public static void fetchConfig() {
        if (loading) {
            return;
        }
        new ConfigLoader().load();
    }

    public static boolean isModuleEnabled() {
        return ensureConfig() && config.module;
    }

    public static boolean isSwitchOn() {
        return ensureConfig() && config.switchOn;
    }

    public static boolean isDanmuEnabled() {
        // Before the first good reply, this returns false whatever the local flag says, and starts
        // a fetch.
        return isSwitchOn() && isLocalOpen();
    }

    private static boolean ensureConfig() {
        if (config == null) {
            fetchConfig();
        }
        return config != null;
    }

    public static class ConfigLoader {

        private ConfigLoader() {
        }


        private void load() {
            // Registration comes before the request so that the reply event can reach this
            // instance.
            EventBusHelper.register(this);
            BulletConfigApi.request();
            loading = true;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onGetBulletConfig(BulletControlEvent event) {
            EventBusHelper.unregister(this);
            loading = false;
            // Any other reply leaves config as it was, null on a first try, so the next query
            // fetches again; loading is cleared either way.
            if (event != null
                    && event.data != null
                    && "A00000".equals(event.data.code)
                    && event.data.data != null) {
                config = event.data.data.getConfig();
            }
        }
    }
}
