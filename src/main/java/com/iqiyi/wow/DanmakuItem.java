package com.iqiyi.wow;

/**
 * One danmaku as the view's callback names it (BaseDanmaku).
 */
public class DanmakuItem {
}
