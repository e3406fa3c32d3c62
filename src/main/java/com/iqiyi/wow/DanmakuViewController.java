/*
 * Finds or creates a danmaku view inside a container, passes playback commands to it, and turns a
 * show-setting object into updates on a DanmakuConfig filter. The constructor sets up the view and
 * then applies a full default setting set, so the filter and view height are set before any call
 * from outside. The active and paused flags decide how play behaves. paused becomes true once
 * playback has been started or seeked, so later play calls resume instead of restarting. After
 * release the view and filter are null, and every method that forwards to the view then does
 * nothing.
 */
package com.iqiyi.wow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.paopao.tool.uitls.PPScreenUtils;

import java.util.HashMap;
import java.util.List;

public class DanmakuViewController implements DanmakuContract.Controller {
    /**
     * Set true when the view is set up and false by release; play does nothing while it is false.
     */
    private boolean active;
    private DanmakuConfig filter;
    /**
     * True after startPlayback or seekTo; play then calls resume instead of start plus seek.
     */
    private boolean paused;
    private ViewGroup container;
    private DanmakuView danmakuView;
    /**
     * Setting speed divided by 4, e.g. the default 5 gives 1.25.
     */
    private float speed;
    private int rows;

    public DanmakuViewController(int danmakuType, ViewGroup container, DanmakuConfig filter) {
        this.container = container;
        this.filter = filter;
        initView(danmakuType);
        onShowSettingChanged(buildDefaultSettings());
    }

    private void initView(int type) {
        // Reuses a view with this id already in the container, so a second controller on the same
        // container does not add another one.
        danmakuView = (DanmakuView) container.findViewById(com.velreren.danmaku.R.id.danmaku_view);
        if (danmakuView == null) {
            // Types 1, 2 and 4 pick their own view class; any other value gets the default view,
            // built on the application context.
            danmakuView = type == 1 ? new TypeOneDanmakuView(container.getContext().getApplicationContext()) :
                    type == 2 ? new TypeTwoDanmakuView(container.getContext().getApplicationContext()) :
                            type == 4 ? new TypeFourDanmakuView(container.getContext().getApplicationContext()) : new DefaultDanmakuView(container.getContext().getApplicationContext());
            // -1 for both width and height is MATCH_PARENT, so the view fills the container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            // Gives the new view the id that the lookup above searches for.
            danmakuView.setViewId(com.velreren.danmaku.R.id.danmaku_view);
            container.addView((View)danmakuView, params);
            danmakuView.setReady(true);
        }

        // Runs for both a reused and a new view, so the container is shown and the flags are reset
        // either way.
        container.setVisibility(View.VISIBLE);
        paused = false;
        active = true;
    }

    public void setCallback(DanmakuHandler.Callback callback) {
        if (danmakuView != null) {
            danmakuView.setCallback(callback);
        }
    }

    /**
     * 设置弹幕解析器和配置。
     *
     * @param parser 弹幕加载器。
     * @param controller 弹幕配置。
     */
    public void setParser(DanmakuParser parser, DanmakuConfig controller) {
        if (danmakuView != null) {
            danmakuView.setParser(parser, controller);
        }
    }

    @Override
    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmakuView != null) {
            danmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * Keeps the size in 16..28, e.g. 12 becomes 16, 30 becomes 28, 20 stays 20.
     */
    private int clampFontSize(int size) {
        if (size < 16) {
            size = 16;
        } else if (size > 28) {
            size = 28;
        }
        return size;
    }

    private void adjustHeight(boolean block) {
        if (danmakuView != null) {
            final ViewGroup.LayoutParams layoutParams = ((View) danmakuView).getLayoutParams();
            // Multiplies before dividing in integer math, e.g. a 1920 screen gives 1536 when
            // blocking and 1920 otherwise.
            layoutParams.height = block ? PPScreenUtils.getScreenHeight(container.getContext()) * 8 / 10 : PPScreenUtils.getScreenHeight(container.getContext());
            ((View) danmakuView).setLayoutParams(layoutParams);
            ((View) danmakuView).requestLayout();
        }
    }

    /**
     * Each block runs only when its type flag is marked changed. Flags 1, 2, 4, 32, 64 and 128
     * update the filter before applyChanges. Flags 16 and 512 are handled after it. The max-line
     * step runs whatever the flags are.
     */
    public void onShowSettingChanged(DanmakuShowSetting danmakuShowSetting) {
        if (danmakuView == null) {
            return;
        }
        if (danmakuShowSetting == null) {
            return;
        }

        if (danmakuShowSetting.isTypeChanged(1)) {
            // Turns a percent into a fraction, e.g. 86 gives 0.86.
            float alpha = danmakuShowSetting.getTransparency() * 1.0f / 100;
            DanmakuLogger.logInfo("DanmakuView", "onShowSettingChanged >> TYPE_TRANSPARENCY, percent = ", alpha);
            filter.setTransparency(alpha);
        }

        if (danmakuShowSetting.isTypeChanged(2)) {
            // The filter gets the clamped size, while the log shows the raw size.
            int size = clampFontSize(danmakuShowSetting.getFontSize());
            DanmakuLogger.logInfo("DanmakuView", "onShowSettingChanged >> TYPE_FONT, font = ", String.valueOf(danmakuShowSetting.getFontSize()));
            filter.setTextSize(size, (float) TextSize.getTextSizeForHeight(size));
        }

        if (danmakuShowSetting.isTypeChanged(4)) {
            speed = 1.0f * danmakuShowSetting.getSpeed() / 4;
            DanmakuLogger.logInfo("DanmakuView", "onShowSettingChanged >> TYPE_SPEED, speed = ", String.valueOf(danmakuShowSetting.getSpeed()));
            filter.setScrollSpeed(speed, rows);
        }

        if (danmakuShowSetting.isTypeChanged(32)) {
            boolean block = danmakuShowSetting.isBlockColours();
            DanmakuLogger.logInfo("DanmakuView", "onShowSettingChanged >> TYPE_COLOURS, blockColours = ", block);
            if (block) {
                // Blocking keeps a whitelist of the single value -1; unblocking passes an empty
                // array.
                filter.setColorWhitelist(new Integer[]{-1});
            } else {
                filter.setColorWhitelist(new Integer[0]);
            }
        }

        if (danmakuShowSetting.isTypeChanged(64)) {
            boolean block = danmakuShowSetting.isBlockImageEmoji();
            DanmakuLogger.logInfo("DanmakuView", "onShowSettingChanged >> TYPE_IMAGE_EMOJI, blockImageEmoji = ", block);
            filter.setBlockImageEmoji(block);
            // Emoji are refreshed only when image emoji are allowed again.
            if (!block) {
                filter.refreshEmoji();
            }
        }

        if (danmakuShowSetting.isTypeChanged(128)) {
            List<String> keywords = danmakuShowSetting.getBlockKeywords();
            StringBuilder builder = new StringBuilder();
            // A null keyword list leaves the keyword filter as it was; the joined string is used
            // only for logging.
            if (keywords != null) {
                for (String k : keywords) {
                    builder.append(k);
                }
                DanmakuLogger.logInfo("DanmakuView", "onShowSettingChanged >> TYPE_KEYWORDS, blockKeywords = ", builder.toString());
                filter.setBlockKeywords(keywords);
            }
        }

        // Commits the filter changes made above; the subtitle-area and system blocks below come
        // after this call.
        filter.applyChanges();

        if (danmakuShowSetting.isTypeChanged(16)) {
            boolean block = danmakuShowSetting.isBlockInSubtitleArea();
            DanmakuLogger.logInfo("DanmakuView", "onShowSettingChanged >> TYPE_BLOCK_DANMAKU_IN_SUTITLE_AREA, block = ", block);
            adjustHeight(block);
        }

        if (danmakuShowSetting.isTypeChanged(512)) {
            boolean block = danmakuShowSetting.isBlockSystem();
            DanmakuLogger.logInfo("DanmakuView", "onShowSettingChanged >> TYPE_SYSTEM, blockSystem = ", block);
            filter.setBlockSystem(block);
        }

        // Both values must be positive, which also keeps the division from being by zero. With the
        // defaults 20 and 5, row is 20 / 5 + 1 = 5, and that one value is set for keys 1, 5 and 4.
        if (danmakuShowSetting.getQuantity() > 0 && danmakuShowSetting.getSpeed() > 0) {
            // Maximum number of lines derived from quantity and speed
            final int row = danmakuShowSetting.getQuantity() / danmakuShowSetting.getSpeed() + 1;
            final HashMap<Integer, Integer> map = new HashMap<>();
            map.put(1, row);
            map.put(5, row);
            map.put(4, row);
            DanmakuLogger.logInfo("DanmakuView", "onShowSettingChanged >> need to udpate danmaku show maxline, row = ",
                    row, ",", " quantity = ", danmakuShowSetting.getQuantity(), ", speed = ", danmakuShowSetting.getSpeed());
            filter.setMaxLines(map);
        }
    }

    /**
     * 弹幕跳转。
     *
     * @param position 开始位置。
     */
    @Override
    public void jumpTo(Long position) {
        if (danmakuView != null) {
            // Seeks the view but leaves paused unchanged, unlike seekTo, which uses startAt.
            danmakuView.seekTo(position);
        }
    }

    /**
     * 设置弹幕是否可以点击。
     *
     * @param click 弹幕是否可以点击。
     */
    public void setTouchEnabled(boolean click) {
        if (danmakuView != null) {
            danmakuView.setTouchFlag(click);
        }
    }

    /**
     * 判断弹幕是否正在播放。
     *
     * @return 是否正在播放。
     */
    @Override
    public boolean isPlaying() {
        // Reports false until the view is prepared, whatever the view would say.
        if (danmakuView != null && danmakuView.isPrepared()) {
            return danmakuView.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * 释放弹幕。
     */
    @Override
    public void release() {
        if (danmakuView != null) {
            // Stops the view before releasing it, then drops both references, so later calls
            // through this controller do nothing.
            danmakuView.stop();
            danmakuView.release();
            danmakuView = null;
        }
        if (filter != null) {
            filter.release();
            filter = null;
        }
        paused = false;
        active = false;
    }

    /**
     * UI可以开始和继续播放弹幕。
     *
     * @param time 播放时间。
     */
    @Override
    public void play(Long time) {
        if (danmakuView != null) {
            if (!active) {
                return;
            }
            // The first play starts and seeks, which sets paused; each later play resumes. pause
            // does not touch the flag.
            if (paused) {
                danmakuView.resume();
            } else {
                startPlayback(time);
            }
        }
    }

    /**
     * 得到弹幕当前的时间戳。
     *
     * @return 时间戳。
     */
    @Override
    public long getCurrentTime() {
        long time = 0L;
        if (danmakuView != null) {
            time = danmakuView.getCurrentTime();
        }
        return time;
    }

    /**
     * 根据延时显示弹幕。
     *
     * @param delayedTime 延迟时间。
     */
    @Override
    public void showDanmaku(Long delayedTime) {
        if (danmakuView != null) {
            // A null delay shows the danmaku at once.
            if (delayedTime == null) {
                danmakuView.show();
            } else {
                danmakuView.showDelayed(delayedTime);
            }
        }
    }

    private void startPlayback(Long position) {
        if (danmakuView != null) {
            // Starts the view and then seeks to the position, then marks paused so the next play
            // resumes.
            danmakuView.start();
            danmakuView.seekTo(position);
            paused = true;
        }
    }

    public void pause() {
        if (danmakuView != null) {
            danmakuView.pause();
        }
    }

    public void seekTo(Long position) {
        if (danmakuView != null) {
            // Unboxes the position, so a null position throws NullPointerException when a view
            // exists.
            danmakuView.startAt(position.longValue());
        }
        // Set even when there is no view.
        paused = true;
    }

    public void clearDanmaku() {
        if (danmakuView != null) {
            danmakuView.clear();
        }
    }

    private DanmakuShowSetting buildDefaultSettings() {
        // 1023 is the sum of the values 1 through 512, so it spans every type value
        // onShowSettingChanged checks. Block keywords are not set here.
        DanmakuShowSetting danmakuShowSetting = new DanmakuShowSetting(1023);
        danmakuShowSetting.setTransparency(86);
        danmakuShowSetting.setSpeed(5);
        danmakuShowSetting.setFontSize(16);
        danmakuShowSetting.setQuantity(20);
        danmakuShowSetting.setBlockSystem(false);
        danmakuShowSetting.setBlockColours(false);
        danmakuShowSetting.setBlockImageEmoji(false);
        // Through adjustHeight this makes the view 80% of the screen height at construction.
        danmakuShowSetting.setBlockInSubtitleArea(true);
        return danmakuShowSetting;
    }
}
