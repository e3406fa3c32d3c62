package com.iqiyi.wow;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fetches a video's danmaku parts through the loader, parses them and hands them to the renderer;
 * also puts the user's own danmaku on screen at the current time.
 */
public class DanmakuRequester {
    final DanmakuConfig config;
    final DanmakuViewController renderer;
    final DanmakuLoader loader;
    final Handler handler = new Handler(Looper.getMainLooper());
    boolean released;
    /** Data callbacks of every part still loading, kept reachable until their part is loaded. */
    final List<DanmakuDataCallback> loadingParts = Collections.synchronizedList(new ArrayList<DanmakuDataCallback>());

    public DanmakuRequester(DanmakuConfig config, DanmakuViewController renderer, DanmakuLoader loader) {
        this.config = config;
        this.renderer = renderer;
        this.loader = loader;
    }

    /** Loads the part; its danmaku join the renderer, which shows them at once if asked. */
    public void requestDanmakus(String tvId, int part, final boolean showRightNow) {
        loader.setSource(tvId, part);
        final DanmakuDataCallback[] held = new DanmakuDataCallback[1];
        new CompressedDanmakuSource(config, new DanmakuLoader() {
            @Override
            public void setSource(String id, int number) {
                loader.setSource(id, number);
            }

            @Override
            public void load(DanmakuDataCallback callback) {
                held[0] = callback;
                loadingParts.add(callback);
                loader.load(callback);
            }
        }, new DanmakuCallback() {
            @Override
            public void onLoaded(final Danmakus danmakus) {
                loadingParts.remove(held[0]);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (released || danmakus == null) {
                            return;
                        }
                        for (BaseDanmaku d : danmakus.items()) {
                            renderer.addDanmaku(d);
                        }
                        if (showRightNow) {
                            renderer.showDanmaku(null);
                        }
                    }
                });
            }
        });
    }

    /** The user's danmaku, shown from the renderer's current time. */
    public void addDanmaku(SendDanmuConfig sent) {
        BaseDanmaku d = config.danmakuFactory.createDanmaku(CodeFlagTable.getLevel(sent.getContentType()), config);
        d.setContentType(sent.getContentType());
        d.setContent(sent.getContent());
        d.text = sent.getContent();
        d.setStyle(StylePalette.getInstance().getStyle(0xff000000 | Integer.parseInt(sent.getColor(), 16)));
        d.setShowTime(renderer.getCurrentTime());
        renderer.addDanmaku(d);
    }

    public void seekTo(Long position) {
        renderer.seekTo(position);
    }

    public void show(Long delay) {
        renderer.showDanmaku(delay);
    }

    public void release() {
        released = true;
        renderer.release();
    }
}
