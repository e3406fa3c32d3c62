package com.iqiyi.wow;

import android.app.Application;

/**
 * Tests' player core: the player initializer set up as the app's start does, and PlayerCoreFactory
 * making PumaPlayerWrapper players on the native player stand-in; restore() undoes both.
 */
public class PumaPlayers {
    private final boolean wasInitialized = NativePlayerInitializer.initialized.get();

    public static PumaPlayers install(final Application app) {
        PumaPlayers held = new PumaPlayers();
        NativePlayerInitializer.getInstance().setContext(app).setPlatformCode("02023691010000000000")
                .setBusinessUser("wow_android_player").setDeviceId("device").setIds(521, 1).init();
        PlayerCoreFactory.init(app, new PlayerCoreFactory.PlayerProvider() {
            @Override
            public PlayerListener createPlayer(int type, PlayerCallbacks callbacks) {
                PumaPlayerWrapper core = new PumaPlayerWrapper(app);
                core.initPlayer(callbacks);
                return core;
            }

            @Override
            public void releasePlayer(PlayerListener core) {
                core.release();
            }
        });
        return held;
    }

    public void restore() {
        PlayerCoreFactory.provider = null;
        NativePlayerInitializer.initialized.set(wasInitialized);
    }
}
