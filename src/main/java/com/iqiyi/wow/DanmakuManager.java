/*
 * Wraps a danmaku view controller, which renders and plays, and a DanmakuRequester, which fetches
 * and adds items. init, or initDefault, which builds an outlined text renderer sized for the
 * normal text height, must run first. Until then, calls that need either object do nothing beyond
 * logging, and isShowing returns false. resume and showAt run their work 100 ms later on a Handler
 * created at call time.
 */
package com.iqiyi.wow;

import android.os.Handler;
import android.view.ViewGroup;

public class DanmakuManager {
    private static final int normalHeight = TextSize.HEIGHT_NORMAL.threshold;
    private DanmakuRequester requester;
    private DanmakuViewController renderer;
    private DanmakuManagerConfig danmakuContext;

    public void pause() {
        if (this.renderer != null) {
            this.renderer.pause();
        }

        DanmakuLogger.logDebug("DanmakuManager", "pause");
    }

    public void init(int renderType, DanmakuRenderer renderer, ViewGroup container, DanmakuLoader loader, DanmakuViewCallbacks.Callback callback) {
        // Each init creates a fresh config. The application context is stored statically on
        // DanmakuManagerConfig, so the last init sets it for every instance.
        this.danmakuContext = DanmakuManagerConfig.create();
        DanmakuManagerConfig.appContext = container.getContext()
                .getApplicationContext();
        this.danmakuContext.applyTextSize(normalHeight, TextSize.getTextSize(container.getContext(), normalHeight));
        this.danmakuContext.applyRenderer(renderer, null);
        // The controller gets the config the renderer and text size were applied to. The requester
        // gets that config, the controller and the loader, so all three share one config.
        this.renderer = new DanmakuViewController(renderType, container, this.danmakuContext);
        this.renderer.setParser(new QiyiDanmakuParser(), this.danmakuContext);
        this.renderer.setCallback(callback);
        this.requester = new DanmakuRequester(this.danmakuContext, this.renderer, loader);
        DanmakuLogger.logDebug("DanmakuManager", "init 6");
    }

    public void initDefault(ViewGroup container, DanmakuLoader loader, DanmakuViewCallbacks.Callback callback) {
        float size = TextSize.getTextSize(container.getContext(), normalHeight);
        OutlinedTextRenderer renderer = new OutlinedTextRenderer(size);
        this.init(3, renderer, container, loader, callback);
        DanmakuLogger.logDebug("DanmakuManager", "init 4");
    }

    public void changeSettings(DanmakuShowSetting config) {
        if (this.renderer != null) {
            this.renderer.onShowSettingChanged(config);
        }

        DanmakuLogger.logDebug("DanmakuManager", "changeDanmakuSetting");
    }

    public void addDanmaku(SendDanmuConfig config) {
        if (this.requester != null) {
            this.requester.addDanmaku(config);
        }

        DanmakuLogger.logDebug("DanmakuManager", "addDanmakuToShow SendDanmuConfig");
    }

    public void start(final Long positionMs) {
        if (this.renderer != null) {
            this.renderer.play(positionMs);
        }

        DanmakuLogger.logDebug("DanmakuManager", "start positionMs:" + positionMs);
    }

    public void requestDanmakus(String tvId, int part, boolean showRightNow) {
        if (this.requester != null) {
            this.requester.requestDanmakus(tvId, part, showRightNow);
        }

        DanmakuLogger.logDebug("DanmakuManager", new StringBuilder().append("requestDanmakus tvId:").append(tvId)
                .append("/part:")
                .append(part)
                .append("/showRightNow:")
                .append(showRightNow).toString());
    }

    public void setTouchFlag(boolean flag) {
        if (this.renderer != null) {
            this.renderer.setTouchEnabled(flag);
        }

        DanmakuLogger.logDebug("DanmakuManager", "setTouchFlag flag:" + flag);
    }

    public void show() {
        this.showAt(null);
        DanmakuLogger.logDebug("DanmakuManager", "show");
    }

    /**
     * Seeking goes through the requester, unlike resume, which seeks the controller directly.
     */
    public void seekTo(Long positionMs) {
        if (this.requester != null) {
            this.requester.seekTo(positionMs);
        }

        DanmakuLogger.logDebug("DanmakuManager", "seekTo positionMs:" + positionMs);
    }

    /**
     * Hiding pauses the controller and clears the items on screen; show then goes through the
     * requester again.
     */
    public void hide() {
        if (this.renderer != null) {
            this.renderer.pause();
            this.renderer.clearDanmaku();
        }

        DanmakuLogger.logDebug("DanmakuManager", "hide");
    }

    public void resume(final Long positionMs) {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DanmakuManager.this.renderer != null) {
                    DanmakuManager.this.renderer.seekTo(positionMs);
                }

            }
        }, 100L);
        DanmakuLogger.logDebug("DanmakuManager", "resume positionMs:" + positionMs);
    }

    public void showAt(final Long positionMs) {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DanmakuManager.this.requester != null) {
                    DanmakuManager.this.requester.show(positionMs);
                }

            }
        }, 100L);
        DanmakuLogger.logDebug("DanmakuManager", "show positionMs:" + positionMs);
    }

    public boolean isShowing() {
        // Returns false before init; after that it reports whether the controller is playing.
        return this.renderer == null ? false : this.renderer.isPlaying();
    }

    public void release() {
        if (this.requester != null) {
            // Only the requester is released; the controller reference is kept, so isShowing still
            // queries it afterwards.
            this.requester.release();
        }

        DanmakuLogger.logDebug("DanmakuManager", "release");
    }
}
