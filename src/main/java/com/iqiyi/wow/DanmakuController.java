/*
 * Drives danmaku display for one video, split into parts of 300 000 ms, through a DanmakuManager.
 * onProgress records the position, derives the part count from the duration once, and requests a
 * new part when the computed part changes and autoShow is set. init hands the manager the
 * DanmakuFetcher created in the constructor, together with a callback. Once the view is prepared,
 * that callback sets ready, applies display settings, starts at the last progress and requests the
 * current part.
 */
package com.iqiyi.wow;

import android.view.ViewGroup;

public class DanmakuController {
    private int currentPart = 1;
    private int partCount = 1;
    private PlayerInfo dataProvider;
    private boolean ready;
    private boolean sendEnabled = true;
    private boolean autoShow = true;
    private DanmakuManager manager;
    private long durationMs;
    private long progressMs;
    private DanmakuLoader loader;


    public DanmakuController() {
        ready = false;
        durationMs = 0;
        manager = new DanmakuManager();
        loader = new DanmakuFetcher();
    }

    /**
     * calculate the the part of the danmaku package to fetch
     */
    private int calculatePart() {
        if (dataProvider != null) {
            // Overwrites currentPart using the last reported progress. For example, 720 000 ms
            // gives 2 + 1 = 3.
            currentPart = (int) (1.0 * progressMs / (5 * 60 * 1000)) + 1;
        }
        return currentPart;
    }

    public void hide() {
        manager.hide();
    }

    /**
     * The part count is the duration divided by 300 000 ms, rounded up, with at least one part:
     * 610 000 ms gives ceil(2.03) = 3, while 0 or 200 000 ms gives 1.
     */
    public void setDuration(long duration) {
        durationMs = duration;
        if (durationMs <= 5 * 60 * 1000) {
            partCount = 1;
        } else {
            partCount = (int) Math.ceil(1.0 * durationMs / (5 * 60 * 1000));
        }
    }

    /**
     * calculagte the current part of the danmaku package
     *
     * @param progress current progress in millisecond
     */
    public void onProgress(long progress, long duration) {
        progressMs = progress;
        // The duration comes from the first report with a non-zero value; a zero duration leaves
        // durationMs at 0, so the next report tries again.
        if (durationMs == 0) {
            setDuration(duration);
        }
        // Looking 8 000 ms ahead makes the switch happen just before a boundary: 292 000 ms gives
        // 300 000 / 300 000 + 1 = 2. A result past the last part falls back to 1: at 595 000 ms of
        // a 600 000 ms video the result is 3, which exceeds a count of 2.
        int newPart = (int) (1.0 * (progress + 8000) / (5 * 60 * 1000) + 1);
        if (newPart > partCount) {
            newPart = 1;
        }
        // A request goes out only when the part changes, so repeated reports within one part don't
        // reload it.
        if (currentPart != newPart) {
            currentPart = newPart;
            if (autoShow) {
                requestDanmakus(dataProvider.getTvId(), currentPart, true);
            }
        }
    }

    public void init(ViewGroup view, PlayerInfo dataProvider) {
        this.dataProvider = dataProvider;
        // Until onPrepared() below runs, ready stays false, so start, resumeAt, pause and
        // seekTo do nothing.
        manager.initDefault(view, loader, new DanmakuViewCallbacks.Callback() {
            @Override
            public void onPrepared() {
                ready = true;
                DanmakuShowSetting config = new DanmakuShowSetting(8);
                config.setTransparency(200);
                manager.changeSettings(config);
                // Playback starts at whatever progress was reported before the view was prepared;
                // then the current part is fetched unless autoShow is off.
                DanmakuController.this.start(progressMs);
                if (autoShow) {
                    requestDanmakus(DanmakuController.this.dataProvider.getTvId(), calculatePart(), true);
                }
            }


            @Override
            public void onTimerUpdated(DanmakuTimer timer) {

            }

            @Override
            public void onDanmakusAdded(DanmakuCollection danmakus) {

            }

            @Override
            public void onDanmakuShown(DanmakuItem danmaku) {

            }

            @Override
            public void onPlaybackEnded() {

            }
        });

    }

    /**
     * Adds the item through the manager when sending is enabled; publishing it to the server is
     * done separately by publishDanmaku.
     */
    public void sendDanmaku(SendDanmuConfig config) {
        if (sendEnabled) {
            manager.addDanmaku(config);
        }
    }

    public void start(Long positionMs) {
        if (ready) {
            manager.start(positionMs);
        }
    }

    /**
     * The shared loader is pointed at this tvId and part before the manager request, so its next
     * load builds the url from them.
     */
    public void requestDanmakus(String tvId, int part, boolean showRightNow) {
        loader.setSource(tvId, part);
        manager.requestDanmakus(tvId, part, showRightNow);
    }

    public void setTouchEnabled(boolean flag) {
        manager.setTouchFlag(flag);
    }

    public void show() {
        manager.show();
    }

    public void resumeAt(Long positionMs) {
        if (ready) {
            manager.resume(positionMs);
        }
    }

    public void setSendEnabled(boolean sendEnabled) {
        this.sendEnabled = sendEnabled;
    }

    /**
     * Play time is sent in whole seconds of the last reported progress: 90 500 ms becomes 90.
     */
    public void publishDanmaku(SendDanmuConfig danmakuConfig) {
        new DanmakuPublisher.Builder()
                .setColor(danmakuConfig.getColor())
                .setFont(danmakuConfig.getFont())
                .setOpacity(5)
                .setPosition(0)
                .setPlayTime((long) (progressMs * 1.0f / 1000))
                .setTvId(dataProvider.getTvId())
                .setContent(danmakuConfig.getContent())
                .setAlbumId(dataProvider.getAlbumId())
                .setContentType(danmakuConfig.getContentType())
                .build2()
                .send();
    }

    public void pause() {
        if (ready) {
            manager.pause();
        }
    }

    public void seekTo(Long positionMs) {
        if (ready) {
            manager.seekTo(positionMs);
        }
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public boolean isShowing() {
        return manager.isShowing();
    }

    /**
     * ready is cleared first, so later start, pause, seekTo and resumeAt calls do nothing until
     * another prepared callback.
     */
    public void release() {
        ready = false;
        manager.release();
    }
}
