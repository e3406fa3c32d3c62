package com.iqiyi.wow;

/**
 * Posted by App at the end of onCreate; App receives it on a background thread to run each
 * initializer's onAsyncInit.
 */
public class AppInitEvent {
}
