package com.iqiyi.wow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The danmaku engine's settings, shared by the parser, the requester and the view: text size,
 * transparency, scroll speed, lines, and what is filtered out (colours, keywords, system
 * danmaku). applyChanges bumps globalFlags so the view re-reads them.
 */
public class DanmakuContext {
    public final DanmakuFactory danmakuFactory = new DanmakuFactory();
    public int globalFlags;
    DanmakuRenderer renderer;
    float alpha = 1f;
    int fontSize = 16;
    float textSizePx = 40f;
    float scrollSpeed = 1f;
    int rows = 4;
    List<Integer> colorWhitelist = new ArrayList<>();
    boolean blockImageEmoji;
    List<String> blockKeywords = new ArrayList<>();
    boolean blockSystem;

    public void setRenderer(DanmakuRenderer renderer) {
        this.renderer = renderer;
    }

    public void setTransparency(float alpha) {
        this.alpha = alpha;
    }

    public void setTextSize(int fontSize, float textSizePx) {
        this.fontSize = fontSize;
        this.textSizePx = textSizePx;
    }

    public void setScrollSpeed(float speed, int rows) {
        this.scrollSpeed = speed;
        if (rows > 0) {
            this.rows = rows;
        }
    }

    public void setColorWhitelist(Integer[] colors) {
        colorWhitelist = Arrays.asList(colors);
    }

    public void setBlockImageEmoji(boolean block) {
        blockImageEmoji = block;
    }

    /** Emoji danmaku are measured again on the next frame. */
    public void refreshEmoji() {
        globalFlags++;
    }

    public void setBlockKeywords(List<String> keywords) {
        blockKeywords = new ArrayList<>(keywords);
    }

    public void applyChanges() {
        globalFlags++;
    }

    public void setBlockSystem(boolean block) {
        blockSystem = block;
    }

    /** Lines per danmaku type; the scrolling type (1) sets the view's rows. */
    public void setMaxLines(HashMap<Integer, Integer> lines) {
        Integer scrolling = lines.get(1);
        if (scrolling != null && scrolling > 0) {
            rows = scrolling;
        }
    }

    /** Time a danmaku takes to cross the view at the current speed. */
    public long scrollDuration() {
        return (long) (3800 / (scrollSpeed > 0 ? scrollSpeed : 1f));
    }

    /** Whether the settings hide this danmaku. */
    public boolean isFiltered(BaseDanmaku danmaku) {
        if (!colorWhitelist.isEmpty() && danmaku.getStyle() != null
                && !colorWhitelist.contains(danmaku.getStyle().getTextColor() | 0xff000000)) {
            return true;
        }
        if (danmaku.getContent() != null) {
            for (String k : blockKeywords) {
                if (k.length() > 0 && danmaku.getContent().contains(k)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void release() {
        renderer = null;
    }
}
