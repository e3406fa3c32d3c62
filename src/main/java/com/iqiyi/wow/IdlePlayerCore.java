package com.iqiyi.wow;

import android.view.Surface;

import java.util.Collections;
import java.util.Map;

/**
 * The core a player keeps after its core failed: it plays nothing, and its type matches no source,
 * so the next source gets a new core.
 */
public class IdlePlayerCore extends BasePlayer {

    public IdlePlayerCore() {
        super(null);
    }

    @Override
    public boolean prepareSurface(Surface surface, boolean clear) {
        return false;
    }

    @Override
    public void seekTo(int position) {
    }

    @Override
    public boolean startWithSurface(Surface surface) {
        return false;
    }

    @Override
    public void sleep() {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void pause() {
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public int getPlayerType() {
        return -1;
    }

    @Override
    public Map<String, String> getPlayerInfo() {
        return Collections.emptyMap();
    }
}
