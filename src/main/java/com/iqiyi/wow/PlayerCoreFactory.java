package com.iqiyi.wow;

import android.content.Context;

/**
 * Creates the player core for a data source through the provider set at start (PlayerInitializer).
 */
public class PlayerCoreFactory {

    public interface PlayerProvider {
        PlayerListener createPlayer(int type, PlayerCallbacks callbacks);

        void releasePlayer(PlayerListener player);
    }

    static Context appContext;
    static PlayerProvider provider;

    public static void init(Context context, PlayerProvider playerProvider) {
        appContext = context.getApplicationContext();
        provider = playerProvider;
    }

    /**
     * The core type a source asks for; without a source, the system player.
     */
    public static int typeOf(PlayParams source) {
        return source != null ? source.playerType : PlayerType.PLAYERTYPE_SYSTEM.ordinal();
    }

    public static PlayerListener create(Context context, PlayParams source, PlayerCallbacks callbacks) {
        if (provider == null) {
            throw new IllegalStateException("PlayerCoreFactory.init has not run");
        }
        return provider.createPlayer(typeOf(source), callbacks);
    }

    /** Releases a core that its player no longer uses. */
    public static void recycle(PlayerListener player) {
        provider.releasePlayer(player);
    }
}
