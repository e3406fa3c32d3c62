package com.iqiyi.wow;

/**
 * The danmaku that the parser fills while reading one bullet, copied into a real one at its end.
 */
public class TemplateDanmaku extends BaseDanmaku {
    public TemplateDanmaku(String text) {
        this.text = text;
    }
}
