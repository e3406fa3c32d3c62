package com.iqiyi.wow;

/**
 * What a player core reports back to the one that drives it; each call names the core.
 */
public interface PlayerCallbacks {
    void onPrepared(PlayerListener player, int videoWidth, int videoHeight);

    void onRenderStart(PlayerListener player);

    void onBufferingUpdate(PlayerListener player, int percent);

    void onSeekComplete(PlayerListener player, int duration, int position);

    void onCompletion(PlayerListener player);

    void onError(PlayerListener player, int what);

    void onInfo(PlayerListener player, String what, String extra);

    void setVideoRect(int x, int y, int width, int height);
}
