package com.iqiyi.wow;

/**
 * The danmaku settings as the view and its controller take them.
 */
public class DanmakuConfig extends DanmakuContext {
}
