/*
 * Adapts a PlayerEventHandler to the IMctoPlayerHandler interface. The returned object forwards
 * each of its five callbacks, unchanged, to the matching lower-camel-case method.
 */
package com.iqiyi.wow;

import com.norvabex.player.mctoplayer.IMctoPlayerHandler;
import com.norvabex.player.mctoplayer.MctoPlayerError;

/**
 * Builds the handler through which the Puma core reports to a PlayerEventHandler.
 */
public class HandlerFactory {
    public static IMctoPlayerHandler create(final PlayerEventHandler handler) {
        // The anonymous handler keeps a reference to the given handler and forwards straight to
        // it, with no null check.
        return new IMctoPlayerHandler() {
            @Override
            public void OnPrepared(int width, int height) {
                handler.onPrepared(width, height);
            }

            @Override
            public void OnStart() {
                handler.onStart();
            }

            @Override
            public void OnSeekSuccess(long positionMs) {
                handler.onSeekSuccess(positionMs);
            }

            @Override
            public void OnCompletion() {
                handler.onCompletion();
            }

            @Override
            public void OnError(MctoPlayerError error) {
                handler.onError(error);
            }
        };
    }
}
