package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native player SDK's event handler (Puma): the player reports how a movie
 * moves on through it, on the thread that created the player.
 */
public interface IMctoPlayerHandler {
    void OnPrepared(int width, int height);

    void OnStart();

    void OnSeekSuccess(long positionMs);

    void OnCompletion();

    void OnError(MctoPlayerError error);
}
