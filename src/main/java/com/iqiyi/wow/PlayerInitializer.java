/*
 * Sets up the playback stack when a process is ready, but only in the main and UGC processes. It
 * configures and initializes the native player SDK, then registers a PlayerProvider with
 * PlayerCoreFactory that builds a Puma or system player on demand and releases it later. The
 * overseas, logging and player-type debug flags come from default shared preferences and read
 * false when their keys are absent. Danmaku settings are fetched last. The method is synchronized
 * and sets the static initialized flag before the process check, so the flag is true in every
 * process that reaches this hook.
 */
package com.iqiyi.wow;

import com.iqiyi.App;
import com.iqiyi.apmq.msg.ProcessInfo;
import com.iqiyi.spkit.SPKit;

/**
 * PUMA && Player initializer
 */
public class PlayerInitializer extends BaseAppInitializer {

    static boolean initialized;

    @Override
    public synchronized void onProcessReady(final App app, final ProcessInfo info) {
        initialized = true;
        if (!App.isMainProcess(info) && !App.isUGCProcess(info)) {
            return;
        }
        //初始化player 配置信息
        NativePlayerInitializer.getInstance()
                .setContext(app.getApplication())
                .setPlatformCode("02023691010000000000")/* 播放sdk使用信息，固定值，不需要更改*/
                .setBusinessUser("wow_android_player")/*播放sdk使用信息，固定值，不需要更改*/
                .setDeviceId(PingbackGlobals.getParamProvider().getQYidV2())
                .setOverseas(SPKit.getInstance().getDefaultSP().getBoolean("BOOL_KEY_VIDEO_SOFT", false))
                .setPrintInConsole(SPKit.getInstance().getDefaultSP().getBoolean("BOOL_PUMA_LOG_OUTPUT", false))/*普通logopen*/
                .setIds(521, 1)
                .init();//puma sdk 初始化

        //PlayerCoreFactory 播放器SDK
        PlayerCoreFactory.init(
                app.getApplication(),
                new PlayerCoreFactory.PlayerProvider() {
                    //获取播放器，根据返回 PlayerType.PLAYERTYPE_XX
                    @Override

                    public PlayerListener createPlayer(int type, PlayerCallbacks callbacks) {
                        PlayerListener listener;
                        // Only the PLAYERTYPE_PUMA ordinal yields a Puma player; any other type
                        // falls back to SystemPlayer. Each player gets the callbacks before it is
                        // returned.
                        if (type == PlayerType.PLAYERTYPE_PUMA.ordinal()) {
                            listener = new PumaPlayerWrapper(app.getApplication());
                            ((PumaPlayerWrapper) listener).initPlayer(callbacks);
                        } else {
                            listener = new SystemPlayer(app.getApplication());
                            ((SystemPlayer) listener).initPlayer(callbacks);
                        }

                        return listener;
                    }

                    //释放播放器
                    @Override
                    public void releasePlayer(PlayerListener playerListener) {
                        // A null listener is ignored, so releasing nothing does no harm.
                        if (playerListener != null) {
                            playerListener.release();
                        }
                    }
                });
        //是否展示播放类型（puma or system）
        PlayerDebugConfig.showPlayerType = SPKit.getInstance().getDefaultSP().getBoolean("BOOL_SHOW_PLAYER_TYPE", false);
        DanmakuSettings.fetchConfig();
    }
}
